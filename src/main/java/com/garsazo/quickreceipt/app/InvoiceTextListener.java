/*
 * Keeps the invoice notes matched to the comment area: insert, remove and attribute events all
 * route to one private method, so any edit, even a style change, stores the text and refreshes.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class InvoiceTextListener implements DocumentListener {
   private DocumentFrameInitializer owner;

   InvoiceTextListener(DocumentFrameInitializer owner) {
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
    * Each edit copies the untrimmed comment text into the invoice notes and refreshes the totals.
    */
   private void updateTitle() {
      owner.frame.invoice.setNotes(owner.frame.commentArea.getText());
      // This queues a RefreshTask3 on the event thread, so each edit queues its own task.
      owner.frame.refresh();
   }
}
