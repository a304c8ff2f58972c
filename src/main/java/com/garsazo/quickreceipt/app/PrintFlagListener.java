package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows or hides the number of sales column of the customer report as its check box is ticked.
 */
final class PrintFlagListener implements ItemListener {
   private ReportFrameBuilder2 owner;

   PrintFlagListener(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.owner.frame.settings.setShowNumberOfSales(this.owner.frame.option2.isSelected());
   }
}
