package com.garsazo.quickreceipt.app;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Drag source for the document table. The payload is always the frame's current selection, not the
 * dragged component's contents.
 */
final class FileTransferHandler extends TransferHandler {
    private MainFrame frame;

    FileTransferHandler(MainFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final int getSourceActions(JComponent component) {
        // 2 is TransferHandler.MOVE, so only move drags are offered.
        return 2;
    }

    @Override
    public final Transferable createTransferable(JComponent component) {
        // Absolute paths one to a line, e.g. "/a/x.pdf\n/a/y.pdf" (a comma may be part of a path). The
        // drop targets split this string on "\n". An empty selection gives "".
        String paths = "";
        for (int i = 0; i < this.frame.selectedFiles.length; i++) {
            File file = this.frame.selectedFiles[i];
            if (paths.length() != 0) {
                paths = new StringBuilder(String.valueOf(paths)).append("\n").toString();
            }
            paths = new StringBuilder(String.valueOf(paths)).append(file.getAbsolutePath()).toString();
        }
        return new StringSelection(paths);
    }

    @Override
    public final void exportDone(JComponent component, Transferable transferable, int action) {
    }
}
