/*
 * Stores the first search mode combo's selected index in the report settings whenever its item
 * state changes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SelectionIndexListener implements ItemListener {
   private RefreshTask owner;

   SelectionIndexListener(RefreshTask owner) {
      this.owner = owner;
   }

   @Override
   public final void itemStateChanged(ItemEvent e) {
      owner.owner.settings.setBox1(owner.owner.searchMode1Combo.getSelectedIndex());
      
   }
}
