package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows or hides the sales amount column of the customer report as its check box is ticked.
 */
final class EmailFlagListener implements ItemListener {
   private ReportFrameBuilder2 owner;

   EmailFlagListener(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.owner.frame.settings.setShowSalesAmount(this.owner.frame.option4.isSelected());
   }
}
