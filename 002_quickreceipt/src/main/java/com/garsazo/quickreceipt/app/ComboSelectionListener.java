/*
 * Keeps the report's period in step with the period combo by passing its selected index to
 * setPeriodIndex on each item state change.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ComboSelectionListener
  implements ItemListener
{
  private ReceiptPanel owner;
  
  ComboSelectionListener(ReceiptPanel owner)
  {
    this.owner = owner;
  }
  
  public final void itemStateChanged(ItemEvent ev)
  {
    owner.window.report.setPeriodIndex(owner.window.periodCombo.getSelectedIndex());
  }
}
