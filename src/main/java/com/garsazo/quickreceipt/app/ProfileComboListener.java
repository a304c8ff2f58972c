package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ProfileComboListener
  implements ItemListener
{
  private ReportFrameBuilder2 owner;
  private final JComboBox statusCombo;
  
  ProfileComboListener(ReportFrameBuilder2 owner, JComboBox statusCombo)
  {
    this.owner = owner;
    this.statusCombo = statusCombo;
  }
  
  public final void itemStateChanged(ItemEvent ev)
  {
    // Every combo entry must be a LookupValue: a null selection throws NullPointerException, and any
    // other type throws ClassCastException.
    owner.frame.settings.setStatusId(((com.garsazo.quickreceipt.model.LookupValue)statusCombo.getSelectedItem()).getId());
  }
}
