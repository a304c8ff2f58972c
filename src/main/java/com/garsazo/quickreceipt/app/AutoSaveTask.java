package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.util.TimerTask;

/**
 * One-shot task that generates the report data and rewrites the report with the generation time
 * in the header, then briefly highlights that time.
 */
public final class AutoSaveTask extends TimerTask
{
    private BaseReportFrame frame;
    public final void run()
    {
        final String xmldata;
        try
        {
            // Only the "raw" extension, in any case, saves without generating the data.
            if(com.garsazo.quickreceipt.support.ReceiptUtils.getFileExtension(this.frame.file).equalsIgnoreCase("raw"))
            {
                xmldata=this.frame.document.toXml(false,false);
            }
            else
            {
                xmldata=this.frame.document.toXml(false,true);
            }
            // StatusUpdateTask reads this field back with Timestamp.valueOf, so its text must use
            // that format.
            final String filedata=this.frame.document.getName()+":_:_:"+this.frame.document.getDate()+"\n"+xmldata;
            if(this.frame.getTitle().indexOf(this.frame.document.getName())<0)
            {
                this.frame.setTitle(this.frame.getTitle()+this.frame.document.getName());
            }
            com.garsazo.quickreceipt.support.FileUtil.writeText(this.frame.file,filedata);
            // A generation time earlier than minValidTimestamp counts as unset and shows "--".
            if(this.frame.document.getDate().getTime()<com.garsazo.quickreceipt.support.ReceiptUtils.minValidTimestamp)
            {
                this.frame.statusLabel.setText("--");
            }
            else
            {
                // The label stays red for 3 seconds, then turns black. The sleep runs on the timer
                // thread, not the event thread.
                this.frame.statusLabel.setText(com.garsazo.quickreceipt.support.ReceiptUtils.formatTimestamp(this.frame.document.getDate(),MainFrame.dateFormat+" h:m:s"));
                this.frame.statusLabel.setForeground(Color.RED);
                Thread.sleep(3000);
                this.frame.statusLabel.setForeground(Color.BLACK);
                this.frame.statusLabel.setText(com.garsazo.quickreceipt.support.ReceiptUtils.formatTimestamp(this.frame.document.getDate(),MainFrame.dateFormat+" h:m:s"));
            }
            ((MainFrame)this.frame.owner).reportView.refresh();
            this.frame.validate();
            this.frame.repaint();
        }
        catch(Exception e)
        {
            // Any failure is only printed, and the task does not run again.
            e.printStackTrace();
        }
    }
    AutoSaveTask(final BaseReportFrame frame)
    {
        super();
        this.frame=frame;
    }
}
