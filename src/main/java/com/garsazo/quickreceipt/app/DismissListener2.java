/*
 * Closes the account dialog without saving by clearing its saved flag before disposing it, so code
 * that reads saved afterwards sees false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DismissListener2
  implements ActionListener
{
  private AccountDialog owner;

  DismissListener2(AccountDialog dialog)
  {
    this.owner = dialog;
  }

  public final void actionPerformed(ActionEvent event)
  {
    this.owner.saved = false;
    this.owner.dispose();
  }
}
