/*
 * Copies the first search text field, trimmed, into the report settings on every document change,
 * so the stored text matches what the field shows.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NoteFieldListener implements DocumentListener {
   private RefreshTask owner;

   NoteFieldListener(RefreshTask owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      updateNote();
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      updateNote();
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      updateNote();
   }
   
   private void updateNote() {
      owner.owner.settings.setTxtBox1(owner.owner.searchText1Field.getText().trim());
   }
}
