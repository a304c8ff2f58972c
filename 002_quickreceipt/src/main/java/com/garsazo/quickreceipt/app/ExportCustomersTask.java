/*
 * Runs the export dialog for the customer list, passing "XLS" as its format argument. Once the
 * dialog reports it finished, the task tells the user where the file went. With desktop support,
 * the message offers a second button that opens the file in the system's default application.
 * Without desktop support, a plain message dialog is shown, and that message omits the path.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.listeners.IconLoader;

/**
 * Runnable task that shows an export dialog for the customer list and offers to
 * open the exported file afterward.
 */
final class ExportCustomersTask implements Runnable
{
   private MainWindowRef controller;

   ExportCustomersTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      // The initial true is always overwritten by getFinished, and a false result ends the task
      // with no message.
      boolean finished = true;
      ExportDialog2 expd = new ExportDialog2(controller.frame, controller.frame.translator, "XLS");
      expd.buildLayout();
      finished = expd.getFinished();

      if(finished)
      {
         // The output path is wrapped in a File only to show its absolute form and to open it.
         File expFile = new File(expd.getOutputPath());

         if (Desktop.isDesktopSupported())
         {
            ChoiceDialog choiceDialog = new ChoiceDialog(controller.frame, controller.frame.translator.translate("ccFrame.customerListExported") + "\n" + expFile.getAbsolutePath(), controller.frame.translator.translate("ccFrame.customerList"), controller.frame.translator.translate("button.ok"), controller.frame.translator.translate("button.openFile"), IconLoader.loadIcon("images/ok16.png"), IconLoader.loadIcon("images/openFile16.png"), IconLoader.loadIcon("images/info32.png"));
            int choice = choiceDialog.showChoice();

            // Choice 1 is the second button, labelled by "button.openFile"; any other result
            // leaves the file unopened.
            if (choice == 1)
            {
               try
               {
                  Desktop d = Desktop.getDesktop();
                  d.open(expFile);
               }
               catch (IOException ie)
               {
                  // A failed open is only printed to the error stream, and the user sees no
                  // message.
                  ie.printStackTrace();
               }
            }
         }
         else
         {
            String[] msgLines = new String[1];
            msgLines[0] = controller.frame.translator.translate("ccFrame.customerListExported");
            MessageDialog md = new MessageDialog(controller.frame, controller.frame.translator, controller.frame.translator.translate("ccFrame.customerList"), controller.frame.translator.translate("ccFrame.customerList"), msgLines, null, IconLoader.loadIcon("images/info32.png"));
            md.setVisible(true);
         }
      }
   }
}
