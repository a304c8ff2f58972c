package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpgradeOrderUrlListener
  implements ActionListener
{
  private final String url;
  
  UpgradeOrderUrlListener(UpdateCheckTask paramUpdateCheckTask, String paramString)
  {
    this.url = paramString;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    AppUtil.openBrowser(this.url);
  }
}
