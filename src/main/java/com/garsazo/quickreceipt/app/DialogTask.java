/*
 * Runnable that builds a NoteStorageDialog owned by the main frame, using its message bundle, and
 * calls showDialog on it.
 */
package com.garsazo.quickreceipt.app;

/**
 * DialogTask opens NoteStorageDialog.
 */
final class DialogTask implements Runnable {

    private CommandListener frame;

    DialogTask(CommandListener mainWindow) {
        frame = mainWindow;
    }

    public final void run() {
        // Each run builds a new dialog.
        NoteStorageDialog dialog = new NoteStorageDialog(frame.mainFrame, frame.mainFrame.messages);
        dialog.showDialog();
    }
}
