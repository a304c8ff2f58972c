package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DismissActionListener
  implements ActionListener
{
  private EditRecordDialog owner;

  DismissActionListener(EditRecordDialog paramEditRecordDialog)
  {
    this.owner = paramEditRecordDialog;
  }

  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    this.owner.closeDialog();
    // The flag is set only after closeDialog returns, so code run during the close still sees the
    // earlier value.
    this.owner.dismissed = true;
  }
}
