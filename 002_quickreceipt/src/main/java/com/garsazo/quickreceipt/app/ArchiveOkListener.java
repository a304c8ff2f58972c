package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * OK button listener that reports whether the archive option is selected.
 */
final class ArchiveOkListener implements ActionListener
{
  private EditRecordDialog owner;
  private final JCheckBox checkBox;

  ArchiveOkListener(EditRecordDialog owner, JCheckBox checkBox)
  {
    this.owner = owner;
    this.checkBox = checkBox;
  }

  @Override
  public final void actionPerformed(ActionEvent evt)
  {
    // The response string is the only way the checkbox state reaches the responder.
    if (this.checkBox.isSelected())
    {
      this.owner.responder.respond("OK_ARCHIVE");
    }
    else
    {
      this.owner.responder.respond("OK");
    }
  }
}
