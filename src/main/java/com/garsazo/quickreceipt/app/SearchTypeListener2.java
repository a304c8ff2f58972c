package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores which element the second search box of the customer report searches.
 */
final class SearchTypeListener2 implements ItemListener {
   private ReportFrameBuilder2 owner;

   SearchTypeListener2(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void itemStateChanged(ItemEvent e) {
      this.owner.frame.settings.setBox2(this.owner.frame.searchMode2Combo.getSelectedIndex());
   }
}
