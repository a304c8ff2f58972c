package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows or hides the average quantity per sale column of the customer report as its check box is ticked.
 */
final class TaxFlagListener implements ItemListener {
   private ReportFrameBuilder2 owner;

   TaxFlagListener(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.owner.frame.settings.setShowAvgQuantityPerSales(this.owner.frame.option5.isSelected());
   }
}
