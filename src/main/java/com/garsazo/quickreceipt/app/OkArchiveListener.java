/*
 * Sets the edited account's status to OK_ARCHIVE if the box is ticked and to OK if not. It does
 * nothing else, so it neither closes the dialog nor saves.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * OK button listener that reports whether the archive option is selected.
 */
final class OkArchiveListener implements ActionListener
{
  private AccountDialog owner;
  private final JCheckBox checkBox;

  OkArchiveListener(AccountDialog owner, JCheckBox checkBox)
  {
    this.owner = owner;
    this.checkBox = checkBox;
  }

  @Override
  public final void actionPerformed(ActionEvent evt)
  {
    // The box is read at click time, not when it changes.
    if (this.checkBox.isSelected())
    {
      this.owner.account.setStatus("OK_ARCHIVE");
    }
    else
    {
      this.owner.account.setStatus("OK");
    }
  }
}
