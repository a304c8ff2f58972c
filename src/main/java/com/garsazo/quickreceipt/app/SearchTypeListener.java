package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores which element the first search box of the customer report searches.
 */
final class SearchTypeListener implements ItemListener {
   private ReportFrameBuilder2 owner;

   SearchTypeListener(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.owner.frame.settings.setBox1(this.owner.frame.searchMode1Combo.getSelectedIndex());
   }
}
