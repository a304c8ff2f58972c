/*
 * Adds a batch of files to the document table on its own thread. It does so only in folder view,
 * and only when the first file's parent is the current folder; the other files are not checked.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;

final class AddFilesThread extends Thread {
    private MainFrame frame;
    private final File[] files;
    private final int shouldFireEvents;

    AddFilesThread(MainFrame frame, File[] files, int shouldFireEvents) {
        super();
        this.frame = frame;
        this.files = files;
        this.shouldFireEvents = shouldFireEvents;
    }

    @Override
    public final void run() {
        if (!this.frame.viewMode.equalsIgnoreCase("FOLDER")) return;
        if (this.files.length <= 0) return;
        if (!this.files[0].getParentFile().getAbsolutePath().equalsIgnoreCase(this.frame.currentFolder.getAbsolutePath())) return;
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The table stays disabled while rows are added and is re-enabled after the repaint.
        this.frame.documentTable.setEnabled(false);
        final int oldRows = this.frame.documentTableModel.getFileCount();
        for (int i = 0; i < this.files.length; i++) {
            this.frame.documentTableModel.addFile(this.files[i]);
        }
        final int newRows = this.frame.documentTableModel.getFileCount();
        if (this.shouldFireEvents > 0) {
            // Reports only the new rows. For example, 10 rows plus 3 files gives rows 10 to 12.
            // With shouldFireEvents at zero or below, no table event is fired.
            this.frame.documentTableModel.fireTableRowsInserted(oldRows, newRows - 1);
        }
        this.frame.validate();
        this.frame.repaint();
        this.frame.documentTable.setEnabled(true);
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
