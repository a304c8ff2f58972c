/*
 * Removes files from the document table on its own thread, only in folder view. A file outside the
 * current folder instead has its name removed from MainFrame.accountsByName.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;

final class RemoveFilesThread extends Thread {
    private MainFrame frame;
    private final File[] files;

    RemoveFilesThread(MainFrame frame, File[] files) {
        super();
        this.frame = frame;
        this.files = files;
    }

    @Override
    public final void run() {
        if (!this.frame.viewMode.equalsIgnoreCase("FOLDER")) return;
        if (this.files.length <= 0) return;
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.frame.documentTable.setEnabled(false);
        for (int i = 0; i < this.files.length; i++) {
            final File fileName = this.files[i];
            // Compares the parent path with the current folder's path ignoring case.
            if (this.files[i].getParentFile().getAbsolutePath().equalsIgnoreCase(this.frame.currentFolder.getAbsolutePath())) {
                this.frame.documentTableModel.removeFile(this.files[i]);
            } else {
                MainFrame.accountsByName.remove(fileName.getName());
            }
        }
        // Signals a full data change rather than single row removals, since the removed rows may
        // be anywhere in the table.
        this.frame.documentTableModel.fireTableDataChanged();
        this.frame.validate();
        this.frame.repaint();
        this.frame.documentTable.setEnabled(true);
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
