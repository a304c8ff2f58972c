package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Asks before closing a report window that has unsaved changes.
 */
final class CloseConfirmListener extends WindowAdapter
{
    private ReportFrame frame;
    CloseConfirmListener(final ReportFrame frame)
    {
        super();
        this.frame=frame;
    }
    public final void windowClosing(final WindowEvent ev)
    {
        // An unchanged report hands its path back to the main frame and closes without a prompt.
        if(this.frame.reportModel.matchesSaved(this.frame.reportModel.currentState()))
        {
            ((MainFrame)this.frame.parentFrame).openFile(this.frame.reportFile.getAbsolutePath());
            this.frame.dispose();
            return;
        }
        final ConfirmDialog confirmDialog=new ConfirmDialog(new JFrame(),this.frame.bundle.getString("reportFrame.modified"),this.frame.bundle.getString("reportFrame.report"),this.frame.bundle.getString("button.save"),com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/ok16.png"),this.frame.bundle.getString("button.dontSave"),com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/exclamation16.png"),this.frame.bundle.getString("button.cancel"),com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/cancel16.png"));
        // 0 means save then close, 1 means close without saving, and any other value (cancel)
        // leaves the window open.
        final int choice=confirmDialog.askChoice();
        if(choice==0)
        {
            // Every closing path reopens the file in the main frame before disposing this window.
            this.frame.saveReport();
            ((MainFrame)this.frame.parentFrame).openFile(this.frame.reportFile.getAbsolutePath());
            this.frame.dispose();
        }
        else if(choice==1)
        {
            ((MainFrame)this.frame.parentFrame).openFile(this.frame.reportFile.getAbsolutePath());
            this.frame.dispose();
        }
    }
}
