package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows or hides the customer id column of the customer report as its check box is ticked.
 */
final class ReceiptFlagListener implements ItemListener {
   private ReportFrameBuilder2 owner;

   ReceiptFlagListener(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.owner.frame.settings.setShowCustomerId(this.owner.frame.option1.isSelected());
   }
}
