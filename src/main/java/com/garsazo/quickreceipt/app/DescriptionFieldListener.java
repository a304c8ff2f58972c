/*
 * Copies the second search text field into the report settings on every insert, removal or
 * attribute change, so the settings always hold the field's current text.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DescriptionFieldListener implements DocumentListener {
   private RefreshTask owner;

   DescriptionFieldListener(RefreshTask owner) {
      this.owner = owner;
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      update();
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      update();
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      update();
   }
   
   private void update() {
      // Leading and trailing spaces are trimmed, so a field holding only spaces is stored as an
      // empty string.
      owner.owner.settings.setTxtBox2(owner.owner.searchText2Field.getText().trim());
   }
}
