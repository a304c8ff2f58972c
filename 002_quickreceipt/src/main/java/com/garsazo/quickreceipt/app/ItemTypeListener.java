package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ItemTypeListener
  implements ItemListener
{
  private ReceiptPanel owner;
  private final JComboBox statusCombo;
  
  ItemTypeListener(ReceiptPanel owner, JComboBox statusCombo)
  {
    this.owner = owner;
    this.statusCombo = statusCombo;
  }
  
  public final void itemStateChanged(ItemEvent ev)
  {
    // Every combo entry must be a Status: a null selection throws NullPointerException, and any
    // other type throws ClassCastException.
    owner.window.report.setStatusCode(((com.garsazo.quickreceipt.report.Status)statusCombo.getSelectedItem()).getCode());
  }
}
