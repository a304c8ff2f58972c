/*
 * Runs checksum processing of the main frame's current folder with the given item list off the
 * event thread, then disposes the given dialog once that work finishes.
 */
package com.garsazo.quickreceipt.app;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

final class ListProcessingWorker extends SwingWorker
{
    private MainFrame frame;
    private final ArrayList items;
    private final JDialog dialog;
    ListProcessingWorker(final MainFrame frame,final ArrayList items,final JDialog dialog)
    {
        super();
        this.frame=frame;
        this.items=items;
        this.dialog=dialog;
    }
    protected final void done()
    {
        // done runs on the event thread even when the background work threw, so the dialog is
        // closed in either case.
        dialog.dispose();
    }
    protected final Object doInBackground()
    {
        com.garsazo.quickreceipt.report.ChecksumUtils.processFolder(frame.currentFolder,items);
        return null;
    }
}
