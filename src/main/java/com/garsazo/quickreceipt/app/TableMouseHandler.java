/*
 * Handles mouse input on the main window's table: a double click acts on the selection according
 * to the window's view mode, and a right-button popup trigger shows the window's context menu at
 * the pointer. In FOLDER and REPORT modes the window opens the documents or reports. In CUSTOMER
 * and ITEM modes an edit dialog opens for the first selected entry; if it reports saved or
 * confirmed, its result replaces the list entry at the view's selectedIndex and the table is
 * refreshed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public final class TableMouseHandler extends MouseAdapter {

   private MainFrame window;

   @Override
   public final void mouseClicked(MouseEvent event) {
      // Single clicks are ignored; each mode branch also needs a non-null, non-empty array, so
      // otherwise a double click does nothing.
      if (event.getClickCount() == 2) {
         if (this.window.viewMode.equals("FOLDER")
               && this.window.selectedFiles != null
               && this.window.selectedFiles.length > 0) {
            this.window.openSelectedDocuments();
         } else if (this.window.viewMode.equals("REPORT")
               && this.window.reportView.files != null
               && this.window.reportView.files.length > 0) {
            this.window.openSelectedReports();
         } else if (this.window.viewMode.equals("CUSTOMER")
               && this.window.customerView.selectedCustomers != null
               && this.window.customerView.selectedCustomers.length > 0) {
            // Only the first selected customer is edited, and the result is stored at
            // selectedIndex, so that index must point at the same entry.
            CustomerListDialog customerView = this.window.customerView;
            CustomerDialog customerDialog;
            (customerDialog =
               new CustomerDialog(customerView, this.window, this.window.messages,
                     this.window.customerView.selectedCustomers[0]))
               .buildUi();
            if (customerDialog.isSaved()) {
               this.window.customerView.customers.set(
                  this.window.customerView.selectedIndex,
                  customerDialog.getCustomer());
               this.window.customerView.refresh();
            }
         } else if (this.window.viewMode.equals("ITEM")
               && this.window.itemView.selectedItems != null
               && this.window.itemView.selectedItems.length > 0) {
            ItemListDialog itemView = this.window.itemView;
            ItemDialog itemDialog;
            (itemDialog = new ItemDialog(itemView, this.window, this.window.messages,
                  this.window.itemView.selectedItems[0])).showDialog();
            if (itemDialog.isConfirmed()) {
               this.window.itemView.items.set(
                  this.window.itemView.selectedIndex, itemDialog.getItem());
               this.window.itemView.refreshTable();
            }
         }
      }

   }

   @Override
   public final void mousePressed(MouseEvent event) {
      this.onPressed(event);
   }

   @Override
   public final void mouseReleased(MouseEvent event) {
      this.onPressed(event);
   }

   private void onPressed(MouseEvent event) {
      if (event.getButton() == MouseEvent.BUTTON3 && event.isPopupTrigger()) {
         // The menu is rebuilt on every trigger, then shown at the click point in the clicked
         // component's coordinates.
         this.window.buildPopupMenu();
         this.window.popupMenu.show(event.getComponent(), event.getX(),
            event.getY());
      }

   }

   public TableMouseHandler(MainFrame window) {
      super();
      this.window = window;
   }
}
