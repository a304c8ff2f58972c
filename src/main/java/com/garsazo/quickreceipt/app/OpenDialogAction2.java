/*
 * Each click builds a new NoteStorageDialog over the frame, with the frame's messages and the flag
 * true, and shows it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogAction2 implements ActionListener {
   private DocumentFrameInitializer owner;

   OpenDialogAction2(DocumentFrameInitializer owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      NoteStorageDialog myDialog = new NoteStorageDialog(owner.frame, owner.frame.messages, true);
      myDialog.showDialog();
   }
}
