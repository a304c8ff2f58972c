package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LicenseUpgradeUrlListener
  implements ActionListener
{
  private final String url;
  
  LicenseUpgradeUrlListener(LicenseCheckTask paramLicenseCheckTask, String paramString)
  {
    this.url = paramString;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    AppUtil.openBrowser(this.url);
  }
}
