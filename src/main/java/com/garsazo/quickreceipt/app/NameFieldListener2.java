package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NameFieldListener2 implements DocumentListener {
   private DocumentFrameBuilder2 owner;

   NameFieldListener2(DocumentFrameBuilder2 owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      updateTitle();
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      updateTitle();
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      updateTitle();
   }
   
   /**
    * Each edit copies the untrimmed comment text into the packing list notes and refreshes the totals.
    */
   private void updateTitle() {
      owner.frame.document2.setNotes(owner.frame.commentArea.getText());
      owner.frame.refresh();
   }
}
