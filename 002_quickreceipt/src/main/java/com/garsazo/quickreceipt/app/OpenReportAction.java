package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenReportAction
  implements ActionListener
{
  private EditRecordDialog owner;
  
  OpenReportAction(EditRecordDialog owner)
  {
    this.owner = owner;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    PasswordDialog passwordDialog = new PasswordDialog(owner.parentFrame, owner.messages, owner.account);
    passwordDialog.buildLayout();
    // Set unconditionally once the password dialog is built, without checking its result.
    owner.changed = true;
  }
}
