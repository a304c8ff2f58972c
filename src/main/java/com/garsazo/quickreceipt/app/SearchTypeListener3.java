package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores which element the third search box of the customer report searches.
 */
final class SearchTypeListener3 implements ItemListener {
   private ReportFrameBuilder2 owner;

   SearchTypeListener3(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.owner.frame.settings.setBox3(this.owner.frame.searchMode3Combo.getSelectedIndex());
   }
}
