/*
 * Each time the action fires, it opens the URL given at construction in the browser through
 * AppHelpers.openInBrowser.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewChangesAction
  implements ActionListener
{
  private final String url;
  
  ViewChangesAction(MainFrame frame, String url)
  {
    this.url = url;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    AppHelpers.openInBrowser(this.url);
  }
}
