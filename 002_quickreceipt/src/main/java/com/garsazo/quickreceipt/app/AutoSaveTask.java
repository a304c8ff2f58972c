package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.util.TimerTask;

/**
 * One-shot task that rewrites the report in save mode 1 with its due time in the header, then
 * briefly highlights that time.
 */
public final class AutoSaveTask extends TimerTask
{
    private ReportFrame frame;
    public final void run()
    {
        final String xmldata;
        try
        {
            this.frame.reportModel.setSaveMode(1);
            // Only the "raw" extension, in any case, exports with the second flag false.
            if(com.garsazo.quickreceipt.listeners.ReceiptUtils.getFileExtension(this.frame.reportFile).equalsIgnoreCase("raw"))
            {
                xmldata=this.frame.reportModel.exportText(false,false);
            }
            else
            {
                xmldata=this.frame.reportModel.exportText(false,true);
            }
            // DueTimeCheckTask reads this field back with Timestamp.valueOf, so its text must use
            // that format.
            final String filedata=this.frame.reportModel.getName()+":_:_:"+this.frame.reportModel.getDueTime()+"\n"+xmldata;
            if(!this.frame.reportFile.exists())
            {
                this.frame.reportFile.createNewFile();
            }
            if(this.frame.getTitle().indexOf(this.frame.reportModel.getName())<0)
            {
                this.frame.setTitle(this.frame.getTitle()+this.frame.reportModel.getName());
            }
            com.garsazo.quickreceipt.listeners.FileUtils2.writeFile(this.frame.reportFile,filedata);
            // A due time earlier than minTimestamp counts as unset and shows "--".
            if(this.frame.reportModel.getDueTime().getTime()<com.garsazo.quickreceipt.listeners.ReceiptUtils.minTimestamp)
            {
                this.frame.timerLabel.setText("--");
            }
            else
            {
                // The label stays red for 3 seconds, then turns black. The sleep runs on the timer
                // thread, not the event thread.
                this.frame.timerLabel.setText(com.garsazo.quickreceipt.listeners.ReceiptUtils.formatTimestamp(this.frame.reportModel.getDueTime(),MainFrame.datePattern+" h:m:s"));
                this.frame.timerLabel.setForeground(Color.RED);
                Thread.sleep(3000);
                this.frame.timerLabel.setForeground(Color.BLACK);
                this.frame.timerLabel.setText(com.garsazo.quickreceipt.listeners.ReceiptUtils.formatTimestamp(this.frame.reportModel.getDueTime(),MainFrame.datePattern+" h:m:s"));
            }
            ((MainFrame)this.frame.parentFrame).reportPanel.refresh();
            this.frame.validate();
            this.frame.repaint();
        }
        catch(Exception e)
        {
            // Any failure is only printed, and the task does not run again.
            e.printStackTrace();
        }
    }
    AutoSaveTask(final ReportFrame frame)
    {
        super();
        this.frame=frame;
    }
}
