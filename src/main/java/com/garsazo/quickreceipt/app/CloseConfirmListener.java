/*
 * Decides what happens when a report window is closed. An unchanged report closes straight away,
 * while a changed one asks the user first through a three-button dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

final class CloseConfirmListener extends WindowAdapter
{
    private BaseReportFrame frame;
    CloseConfirmListener(final BaseReportFrame frame)
    {
        super();
        this.frame=frame;
    }
    public final void windowClosing(final WindowEvent ev)
    {
        // An unchanged report is unregistered from the main frame and closes without a prompt.
        if(this.frame.document.getSavedSummary().equals(this.frame.document.summaryXml()))
        {
            ((MainFrame)this.frame.owner).closeDocumentPath(this.frame.file.getAbsolutePath());
            this.frame.dispose();
            return;
        }
        // The prompt is parented on a new, separate JFrame, not on the report window.
        final OptionDialog confirmDialog=new OptionDialog(new JFrame(),this.frame.messages.getString("reportFrame.modified"),this.frame.messages.getString("reportFrame.report"),this.frame.messages.getString("button.save"),com.garsazo.quickreceipt.support.ImageLoader.loadIcon("images/ok16.png"),this.frame.messages.getString("button.dontSave"),com.garsazo.quickreceipt.support.ImageLoader.loadIcon("images/exclamation16.png"),this.frame.messages.getString("button.cancel"),com.garsazo.quickreceipt.support.ImageLoader.loadIcon("images/cancel16.png"));
        final int choice=confirmDialog.show();
        // For any answer other than YES_OPTION or NO_OPTION, such as cancelling, this listener
        // neither saves nor disposes.
        if(choice==JOptionPane.YES_OPTION)
        {
            // Every closing path unregisters the file from the main frame before disposing this window.
            this.frame.saveReport();
            ((MainFrame)this.frame.owner).closeDocumentPath(this.frame.file.getAbsolutePath());
            this.frame.dispose();
        }
        else if(choice==JOptionPane.NO_OPTION)
        {
            ((MainFrame)this.frame.owner).closeDocumentPath(this.frame.file.getAbsolutePath());
            this.frame.dispose();
        }
    }
}
