/*
 * Reacts to the item discount check box by switching the invoice's total quantity display and the
 * item discount field's look, then queues a frame refresh.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ReceiptUtils;

final class ItemDiscountToggle implements ActionListener {
   private DocumentFrameInitializer owner;

   ItemDiscountToggle(DocumentFrameInitializer owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Unchecked empties and greys the field and hides the total quantity; checked shows it and
      // colours the field pale yellow, keeping any text the field holds.
      if (!owner.frame.itemDiscountCheck.isSelected()) {
         owner.frame.itemDiscountField.setText("");
         owner.frame.itemDiscountField.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
         owner.frame.invoice.setShowTotalQty(false);
      } else {
         owner.frame.invoice.setShowTotalQty(true);
         owner.frame.itemDiscountField.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
      }
      owner.frame.refresh();
   }
}
