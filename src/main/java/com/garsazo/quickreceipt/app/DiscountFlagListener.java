package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows or hides the average sales amount column of the customer report as its check box is ticked.
 */
final class DiscountFlagListener implements ItemListener {
   private ReportFrameBuilder2 owner;

   DiscountFlagListener(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.owner.frame.settings.setShowAvgSalesAmount(this.owner.frame.option6.isSelected());
   }
}
