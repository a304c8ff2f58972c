package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows or hides the quantity sold column of the customer report as its check box is ticked.
 */
final class SaveFlagListener implements ItemListener {
   private ReportFrameBuilder2 owner;

   SaveFlagListener(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.owner.frame.settings.setShowQuantitySold(this.owner.frame.option3.isSelected());
   }
}
