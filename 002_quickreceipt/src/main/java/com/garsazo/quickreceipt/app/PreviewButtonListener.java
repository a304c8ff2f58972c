/*
 * On each button press, builds a new SearchDialog for the owner's owner, passing its messages and
 * a true flag, and shows it through displayDialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PreviewButtonListener
  implements ActionListener
{
  private LoadTask2 owner;
  
  PreviewButtonListener(LoadTask2 paramLoadTask2)
  {
    this.owner = paramLoadTask2;
  }
  
  @Override
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    SearchDialog localSearchDialog = new SearchDialog(this.owner.owner, this.owner.owner.messages, true);
    localSearchDialog.displayDialog();
  }
}
