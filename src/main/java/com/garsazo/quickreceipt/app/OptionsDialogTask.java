/*
 * Runnable that builds a PreferencesDialog2 owned by the main frame, using its message bundle, and
 * calls initialize on it.
 */
package com.garsazo.quickreceipt.app;

/**
 * OptionsDialogTask opens PreferencesDialog2.
 */
final class OptionsDialogTask implements Runnable {

    private CommandListener frame;

    OptionsDialogTask(CommandListener mainWindow) {
        frame = mainWindow;
    }

    public final void run() {
        // Each run builds a new dialog, so no state is kept between runs.
        PreferencesDialog2 preferencesDialog = new PreferencesDialog2(frame.mainFrame, frame.mainFrame.messages);
        preferencesDialog.initialize();
    }
}
