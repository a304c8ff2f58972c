/*
 * Timer task that checks a report file for a generated marker. Once the marker is found, it shows
 * the time stored in the file's first line, flashes it red for three seconds, refreshes the main
 * report panel and cancels the frame's auto-save timer.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.TimerTask;

public final class DueTimeCheckTask extends TimerTask
{
    private ReportFrame frame;
    public DueTimeCheckTask(final ReportFrame frame)
    {
        super();
        this.frame=frame;
    }
    public final void run()
    {
        try
        {
            final String filedata=com.garsazo.quickreceipt.listeners.FileUtils2.readFile(this.frame.reportFile);
            // indexOf gives -1 when the marker is absent and 0 when the file starts with it, and
            // both cases end the run with nothing changed.
            if(filedata.indexOf("<generated>1</generated>")<=0)
            {
                return;
            }
            // first line holds the name and the timestamp, separated by ":_:_:"
            final String firstLine=filedata.substring(0,filedata.indexOf("\n"));
            final String[] dataArray=firstLine.split(":_:_:");
            // Needs timestamp text in yyyy-mm-dd hh:mm:ss form. Other text throws
            // IllegalArgumentException, which neither catch handles.
            final Timestamp time=Timestamp.valueOf(dataArray[1]);
            this.frame.timerLabel.setText(com.garsazo.quickreceipt.listeners.ReceiptUtils.formatTimestamp(time,MainFrame.datePattern+" h:m:s"));
            this.frame.timerLabel.setForeground(Color.RED);
            Thread.sleep(3000);
            this.frame.timerLabel.setForeground(Color.BLACK);
            this.frame.timerLabel.setText(com.garsazo.quickreceipt.listeners.ReceiptUtils.formatTimestamp(time,MainFrame.datePattern+" h:m:s"));
            ((MainFrame)this.frame.parentFrame).reportPanel.refresh();
            this.frame.validate();
            this.frame.repaint();
            this.frame.autoSaveTimer.cancel();
            this.frame.autoSaveTimer.purge();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        catch(InterruptedException e2)
        {
            e2.printStackTrace();
        }
    }
}
