/*
 * Copies the comment area's text into the receipt's notes on every document change and requests a
 * totals refresh each time.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TitleFieldListener implements DocumentListener {
   private DocumentFrameBuilder owner;

   TitleFieldListener(DocumentFrameBuilder owner) {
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
   
   private void updateTitle() {
      owner.frame.receipt.setNotes(owner.frame.commentArea.getText());
      // Every keystroke queues a separate refresh on the event thread.
      owner.frame.refresh();
   }
}
