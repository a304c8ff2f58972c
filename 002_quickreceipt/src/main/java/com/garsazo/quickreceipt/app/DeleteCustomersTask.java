package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.dao.CustomerDao;
import com.garsazo.quickreceipt.report.Customer;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.NotificationThread;

/**
 * Runnable task that deletes the currently selected customer records from the
 * database and removes them from the customer list view after user confirmation.
 */
final class DeleteCustomersTask implements Runnable
{
   private MainWindowRef controller;

   DeleteCustomersTask(MainWindowRef controller)
   {
      this.controller = controller;
   }

   @Override
   public final void run()
   {
      // Without a selected customer, only a notification asking for one is shown.
      if(controller.frame.customerListFrame.selectedItems != null && controller.frame.customerListFrame.selectedItems.length > 0)
      {
         ChoiceDialog cd = new ChoiceDialog(controller.frame, controller.frame.translator, controller.frame.translator.translate("customerFrame.deleteCustomerConfirmation"), controller.frame.translator.translate("customerFrame.confirmation"));
         int choice = cd.showChoice();

         if (choice == 0)
         {
            try (Connection con = AppUtil.openDatabase())
            {
               // All deletes share one connection and are committed once, after the loop. An
               // exception skips the commit, removing the entries from the list, the refresh and
               // clearing the selection.

               for (int count = 0; count < controller.frame.customerListFrame.selectedItems.length; count++)
               {
                  Customer cust = controller.frame.customerListFrame.selectedItems[count];
                  CustomerDao cd2 = new CustomerDao();
                  cd2.delete(con, cust);
               }

               con.commit();
               con.close();
               for (int count = 0; count < controller.frame.customerListFrame.selectedItems.length; count++)
               {
                  controller.frame.customerListFrame.customers.remove(controller.frame.customerListFrame.selectedItems[count]);
               }
               // The selection is cleared after the commit, so a repeated delete finds nothing
               // selected.
               controller.frame.customerListFrame.selectedItems = null;
               controller.frame.customerListFrame.refresh();
            }
            catch (SQLException | AppException se)
            {
               NotificationThread nt = new NotificationThread(controller.frame, se.toString());
               nt.start();
            }
         }
      }
      else
      {
         NotificationThread nt = new NotificationThread(controller.frame, controller.frame.translator.translate("ccFrame.selectCustomer"));
         nt.start();
      }
   }
}
