/*
 * Timer task that polls a report frame's file until it is marked generated. It then reads the
 * timestamp from the file's first line, shows it in red for three seconds and then in black,
 * refreshes the owner's report view and cancels the frame's timer so the polling stops.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.sql.Timestamp;
import java.util.TimerTask;

import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class StatusUpdateTask
  extends TimerTask
{
  private BaseReportFrame statusPanel;

  public StatusUpdateTask(BaseReportFrame statusPanel)
  {
    super();
    this.statusPanel = statusPanel;
  }

  @Override
  public final void run()
  {
    try
    {
      String text = FileUtil.readText(statusPanel.file);

      if (text.indexOf("<generated>1</generated>") > 0)
      {
        // Get timestamp
        int index = text.indexOf("\n");
        String first = text.substring(0,index);
        // The timestamp is the second field of the first line split on ":_:_:", and
        // Timestamp.valueOf needs it in JDBC escape form; a missing newline, a missing field or a
        // bad format throws and lands in the catch.
        String parts[] = first.split(":_:_:");
        Timestamp now = Timestamp.valueOf(parts[1]);

        // Show date in red
        statusPanel.statusLabel.setText(ReceiptUtils.formatTimestamp(now, MainFrame.dateFormat + " h:m:s"));
        statusPanel.statusLabel.setForeground(Color.RED);
        Thread.sleep(3000);

        // Then show in black
        statusPanel.statusLabel.setForeground(Color.BLACK);
        statusPanel.statusLabel.setText(ReceiptUtils.formatTimestamp(now, MainFrame.dateFormat + " h:m:s"));
        ((MainFrame) statusPanel.owner).reportView.refresh();

        // Repaint
        statusPanel.validate();
        statusPanel.repaint();

        // Cancel this timer
        statusPanel.timer.cancel();
        statusPanel.timer.purge();
      }

    }
    // An unsaved report has no file yet: the read fails and the next run checks again.
    catch (Exception sleepException)
    {
      sleepException.printStackTrace();
    }
  }

}
