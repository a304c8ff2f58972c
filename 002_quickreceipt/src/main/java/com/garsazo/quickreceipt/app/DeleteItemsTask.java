/*
 * Deletes the stock items selected in the item list dialog after a confirmation, using one
 * connection and a single commit for the whole batch. Only after the commit returns are the same
 * records removed from the dialog's item list, the selection cleared and the view refreshed. Any
 * SQL or application error is shown as a notification, and the connection is closed in the finally
 * block.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.dao.ItemDao;
import com.garsazo.quickreceipt.report.Item;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.NotificationThread;

/**
 * Runnable task that deletes the currently selected stock item records from the
 * database and removes them from the item list view after user confirmation.
 */
final class DeleteItemsTask implements Runnable
{
   private MainWindowRef controller;

   DeleteItemsTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      // Only null is rejected here; a non-null empty array still reaches the confirmation, and its
      // loops then run zero times.
      if(controller.frame.itemListDialog.selectedItems != null)
      {
         ChoiceDialog cd = new ChoiceDialog(controller.frame, controller.frame.translator, controller.frame.translator.translate("itemFrame.deleteItemConfirmation"), controller.frame.translator.translate("customerFrame.confirmation"));
         int choice = cd.showChoice();

         // Choice 0 is the confirming button; any other answer closes without touching the
         // database.
         if (choice == 0)
         {
            Connection con = null;
            try
            {
               // All deletes share one connection and are committed once, after the loop. An
               // exception skips the commit, the refresh and clearing the selection, and the
               // list keeps all its records.
               con = AppUtil.openDatabase();

               for (int count = 0; count < controller.frame.itemListDialog.selectedItems.length; count++)
               {
                  Item it = controller.frame.itemListDialog.selectedItems[count];
                  ItemDao id = new ItemDao();
                  id.delete(con, it);
               }

               con.commit();

               for (int count = 0; count < controller.frame.itemListDialog.selectedItems.length; count++)
               {
                  // List.remove(Object) drops the first entry equal to each selected record, and
                  // the list changes only after the commit so that it matches the database.
                  controller.frame.itemListDialog.itemRecords.remove(controller.frame.itemListDialog.selectedItems[count]);
               }
               // The selection is set to null so the next run sees none until the user picks
               // again.
               controller.frame.itemListDialog.selectedItems = null;
               controller.frame.itemListDialog.refresh();
            }
            catch (SQLException se)
            {
               NotificationThread nt = new NotificationThread(controller.frame, se.getMessage());
               nt.start();
            }
            catch (AppException pe)
            {
               NotificationThread nt = new NotificationThread(controller.frame, pe.getMessage());
               nt.start();
            }
            finally
            {
               // Closing in finally covers the success path, which does not close the connection
               // itself, as well as every error path.
               if (con != null)
               {
                  try
                  {
                     con.close();
                  }
                  catch (SQLException se)
                  {
                  }
               }
            }
         }
      }
      else
      {
         NotificationThread nt = new NotificationThread(controller.frame, controller.frame.translator.translate("ccFrame.selectItem"));
         nt.start();
      }
   }
}
