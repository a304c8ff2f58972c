/*
 * Copies the id of the category chosen in the combo onto the dialog's customer whenever the
 * combo's item state changes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.quickreceipt.report.Category2;

/**
 * Stores the selected category on the customer of the dialog.
 */
final class CategorySelectionListener2 implements ItemListener
{
  private CustomerDialog dialog;
  private final JComboBox combo;

  CategorySelectionListener2(CustomerDialog dialog, JComboBox combo)
  {
    this.dialog = dialog;
    this.combo = combo;
  }

  @Override
  public final void itemStateChanged(ItemEvent evt)
  {
    // Picking the blank first entry stores the id of a fresh Category2.
    this.dialog.customer.setCategoryId(((Category2) this.combo.getSelectedItem()).getId());
  }
}
