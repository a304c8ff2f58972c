/*
 * Opens a note dialog seeded with the frame's comment text. The text becomes the label of a new
 * ReceiptSection, and a new NoteStorageDialog is passed to the NoteDialog along with the frame and
 * messages.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.ReceiptSection;

final class ReviewAction implements ActionListener {
   private DocumentFrameInitializer owner;

   ReviewAction(DocumentFrameInitializer owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      ReceiptSection section = new ReceiptSection();
      section.setLabel(owner.frame.commentArea.getText());
      NoteStorageDialog storageDialog = new NoteStorageDialog(owner.frame, owner.frame.messages);
      NoteDialog noteDialog = new NoteDialog(storageDialog, owner.frame, owner.frame.messages, section);
      noteDialog.showDialog();
   }
}
