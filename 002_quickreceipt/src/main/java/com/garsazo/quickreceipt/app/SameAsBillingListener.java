/*
 * Responds to the same-as-billing check box. While it is selected, the three shipping fields are
 * emptied and made read-only; when it is cleared, they become editable again but stay empty. The
 * shipping address is filled from the billing fields only in save.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Clears and locks the shipping address fields while "same as billing" is selected.
 */
final class SameAsBillingListener implements ItemListener
{
  private CustomerDialog dialog;

  SameAsBillingListener(CustomerDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void itemStateChanged(ItemEvent evt)
  {
    if (this.dialog.sameAsBillingCheckBox.isSelected())
    {
      this.dialog.shippingAddressField.setText("");
      this.dialog.shippingAddressLine2Field.setText("");
      this.dialog.shippingAddressLine3Field.setText("");
      this.dialog.shippingAddressField.setEditable(false);
      this.dialog.shippingAddressLine2Field.setEditable(false);
      this.dialog.shippingAddressLine3Field.setEditable(false);
    }
    else
    {
      this.dialog.shippingAddressField.setEditable(true);
      this.dialog.shippingAddressLine2Field.setEditable(true);
      this.dialog.shippingAddressLine3Field.setEditable(true);
    }
  }
}
