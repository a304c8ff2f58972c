package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitAppListener
  implements ActionListener
{
  private LicenseCheckTask task;
  
  ExitAppListener(LicenseCheckTask paramLicenseCheckTask)
  {
    this.task = paramLicenseCheckTask;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    MainWindowRef localMainWindowRef;
	(localMainWindowRef = this.task.window).frame.dispose();
    System.exit(0);
  }
}
