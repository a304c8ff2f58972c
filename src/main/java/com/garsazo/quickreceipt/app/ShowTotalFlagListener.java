package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shows or hides the last sales date column of the customer report as its check box is ticked.
 */
final class ShowTotalFlagListener implements ItemListener {
   private ReportFrameBuilder2 owner;

   ShowTotalFlagListener(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.owner.frame.settings.setShowLastSalesDate(this.owner.frame.option7.isSelected());
   }
}
