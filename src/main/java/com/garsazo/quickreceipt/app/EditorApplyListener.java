/*
 * Edits the selected receipt in an account dialog, working on a clone, and adopts the clone and
 * reloads the list only when the dialog reports a save.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.Receipt;

final class EditorApplyListener implements ActionListener {
   private SalesListPanel editor;

   EditorApplyListener(SalesListPanel editorTable) {
      this.editor = editorTable;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // When the authorization check fails, the handler stops before any dialog opens.
      if (editor.folder != null && !editor.folder.ensureAuthorized(editor.frame, editor.owner.messages)) return;
      
      // A receipt whose text form is empty is skipped and no dialog is shown.
      if (editor.folder != null && editor.folder.toString().length() > 0) {
         // The dialog edits a clone, so cancelling leaves the listed receipt untouched.
         Receipt clone = (Receipt) editor.folder.clone();
         AccountDialog dialog = new AccountDialog(editor.owner, editor.frame, editor.owner.messages, clone);
         dialog.buildAndShow();
         if (dialog.isSaved()) {
            editor.folder = clone;
            editor.reload();
         }
      }
    }
}
