/*
 * Reacts to the invoice discount check box by switching the invoice's subtotal display and the
 * discount field's look, then queues a frame refresh.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ReceiptUtils;

final class InvoiceDiscountToggle implements ActionListener {
   private DocumentFrameInitializer owner;

   InvoiceDiscountToggle(DocumentFrameInitializer owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Unchecked empties and greys the field and hides the subtotal; checked shows the subtotal
      // and colours the field pale yellow, keeping whatever text it holds.
      if (!owner.frame.invoiceDiscountCheck.isSelected()) {
         owner.frame.invoiceDiscountField.setText("");
         owner.frame.invoiceDiscountField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
         owner.frame.invoice.setShowSubtotal(false);
      } else {
         owner.frame.invoice.setShowSubtotal(true);
         owner.frame.invoiceDiscountField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
      }
      owner.frame.refresh();
   }
}
