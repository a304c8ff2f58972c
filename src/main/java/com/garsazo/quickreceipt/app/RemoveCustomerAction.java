/*
 * Removes each customer id selected in the frame's item list from both the shown list model and
 * settings.customers, so a removal reaches both at once; with nothing selected the loop does
 * nothing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveCustomerAction implements ActionListener {
   private ReportFrameBuilder2 owner;

   RemoveCustomerAction(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void actionPerformed(ActionEvent e) {
      Object[] customers = this.owner.frame.itemList.getSelectedValuesList().toArray();

      for(int x = 0; x < customers.length; ++x) {
         String customerId = (String)customers[x];
         this.owner.frame.listModel.removeElement(customerId);
         this.owner.frame.settings.customers.remove(customerId);
      }

   }
}
