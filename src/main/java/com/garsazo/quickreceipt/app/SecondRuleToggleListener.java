/*
 * Turns the subtotal line on or off from the second rule check box, greys out and clears its field
 * when it is off, and refreshes the totals in both cases.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ReceiptUtils;

final class SecondRuleToggleListener implements ActionListener {
   private DocumentFrameBuilder owner;

   SecondRuleToggleListener(DocumentFrameBuilder owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Unticking clears the field's text and greys it. Ticking restores the highlight colour but
      // leaves the field's text as it is.
      if (!owner.frame.ruleCheck2.isSelected()) {
         owner.frame.ruleField2.setText("");
         owner.frame.ruleField2.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
         owner.frame.receipt.setShowSubtotal(false);
      } else {
         owner.frame.receipt.setShowSubtotal(true);
         owner.frame.ruleField2.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
      }
      owner.frame.refresh();
   }
}
