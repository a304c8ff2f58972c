/*
 * Turns the total-quantity line on or off from the first rule check box, greys out and clears its
 * field when it is off, and refreshes the totals either way.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.ReceiptUtils;

final class FirstRuleToggleListener implements ActionListener {
   private DocumentFrameBuilder owner;

   FirstRuleToggleListener(DocumentFrameBuilder owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Unticking clears the field's text and sets a grey background. Ticking keeps any existing
      // text and sets the highlight colour.
      if (!owner.frame.ruleCheck1.isSelected()) {
         owner.frame.ruleField1.setText("");
         owner.frame.ruleField1.setBackground(ReceiptUtils.hexToColor("#E3E3E3"));
         owner.frame.receipt.setShowTotalQty(false);
      } else {
         owner.frame.receipt.setShowTotalQty(true);
         owner.frame.ruleField1.setBackground(ReceiptUtils.hexToColor("#fbffd1"));
      }
      // The refresh runs in both branches, so the totals always reflect the new flag.
      owner.frame.refresh();
   }
}
