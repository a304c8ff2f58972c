package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewChangesAction
  implements ActionListener
{
  private final String url;
  
  ViewChangesAction(MainFrame frame, String paramString)
  {
    this.url = paramString;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    AppHelpers.openInBrowser(this.url);
  }
}
