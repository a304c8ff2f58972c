package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.report.Account;

/**
 * Runnable task that opens the account edit dialog for a new account and, when it is
 * confirmed, makes that account the main frame's active account.
 */
final class SelectAccountTask implements Runnable
{
   private MainWindowRef controller;

   SelectAccountTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      Account a = new Account();
      // The folder manager dialog only serves as parent of the edit dialog; it is not shown here.
      FolderManagerDialog cfd = new FolderManagerDialog(controller.frame, controller.frame.translator);
      EditRecordDialog erd = new EditRecordDialog(cfd, controller.frame, controller.frame.translator, a);
      erd.showDialog();
      boolean confirmed = erd.isConfirmed();

      if (confirmed)
      {
         // Folder and account are set before refreshFolders. The key has the form
         // "ACCOUNT_BOX~7~Shop" for id 7 and display name Shop.
         controller.frame.currentFolder = erd.getAccount().getFolder();
         controller.frame.selectedAccount = erd.getAccount();
         MainFrame.accountBoxKey = "ACCOUNT_BOX~" + controller.frame.selectedAccount.getId() + "~" + controller.frame.selectedAccount.getDisplayName();
         controller.frame.viewMode = "FOLDER";
         controller.frame.refreshFolders();
      }
   }
}
