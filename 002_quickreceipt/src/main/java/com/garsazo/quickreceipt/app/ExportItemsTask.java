/*
 * Runs the export dialog for the item list, passing "XLS" as its format argument. When the dialog
 * reports it is done, the task shows where the file was written. With desktop support it offers to
 * open the file in the default application. Otherwise it shows a plain message dialog, and that
 * message omits the path.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.listeners.IconLoader;

/**
 * Runnable task that shows the item list export dialog, then offers to open
 * the exported file if the desktop is supported.
 */
final class ExportItemsTask implements Runnable
{
   private MainWindowRef controller;

   ExportItemsTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      // The initial true is always overwritten by isDone, and a false result ends the task with no
      // message.
      boolean completed = true;
      ProgressExportDialog ped = new ProgressExportDialog(controller.frame, controller.frame.translator, "XLS");
      ped.showDialog();
      completed = ped.isDone();

      if(completed)
      {
         // The dialog's path is wrapped in a File only for its absolute form in the message and
         // for opening.
         File pedFile = new File(ped.getPath());

         if (Desktop.isDesktopSupported())
         {
            ChoiceDialog choiceDialog = new ChoiceDialog(controller.frame, controller.frame.translator.translate("ccFrame.itemListExported") + "\n" + pedFile.getAbsolutePath(), controller.frame.translator.translate("ccFrame.itemList"), controller.frame.translator.translate("button.ok"), controller.frame.translator.translate("button.openFile"), IconLoader.loadIcon("images/ok16.png"), IconLoader.loadIcon("images/openFile16.png"), IconLoader.loadIcon("images/info32.png"));
            int choice = choiceDialog.showChoice();

            // Choice 1 is the "button.openFile" button; any other result leaves the file unopened.
            if (choice == 1)
            {
               try
               {
                  Desktop d = Desktop.getDesktop();
                  d.open(pedFile);
               }
               catch (IOException ie)
               {
                  // A failed open is only printed to the error stream, and no dialog tells the
                  // user.
                  ie.printStackTrace();
               }
            }
         }
         else
         {
            String[] msgLines = new String[1];
            msgLines[0] = controller.frame.translator.translate("ccFrame.itemListExported");
            MessageDialog md = new MessageDialog(controller.frame, controller.frame.translator, controller.frame.translator.translate("ccFrame.itemList"), controller.frame.translator.translate("ccFrame.itemList"), msgLines, null, IconLoader.loadIcon("images/info32.png"));
            md.setVisible(true);
         }
      }
   }
}
