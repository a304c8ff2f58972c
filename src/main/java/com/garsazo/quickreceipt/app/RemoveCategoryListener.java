/*
 * Deletes the selected categories after a confirmation dialog. For each selected category, it
 * deletes the category row and then the customer-category links that have its id. It commits once,
 * removes the entry at selectedIndex from items, and adds a blank Category if the list is then
 * empty. It finishes by reloading the panel.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.dao.CustomerCategoryDao;
import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CategoryDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class RemoveCategoryListener
   implements ActionListener
{
   private CategoryPanel panel;

   public final void actionPerformed(final ActionEvent actionEvent)
   {
      if (this.panel.selected != null && this.panel.selected.length > 0 && this.panel.selected[0].toString().length() > 0)
      {
         // The id-0 check looks only at the first selected entry.
         if (this.panel.selected[0].getId() == 0L) {
            final String[] array;
            array = new String[] { this.panel.host.bundle.getString("categoryFrame.cannotDelete") };

            AccountDao.showDialog(this.panel.frame, this.panel.host.bundle.getString("categoryFrame.category"), this.panel.host.bundle.getString("categoryFrame.category"), array, null);
            return;
         }

         final OptionDialog optionDialog;
         // Deletion proceeds only when show() returns YES_OPTION.
         if ((optionDialog = new OptionDialog(this.panel.frame, this.panel.host.bundle, this.panel.host.bundle.getString("categoryFrame.deleteCategoryConfirmation"), this.panel.host.bundle.getString("categoryFrame.confirmation"))).show() == JOptionPane.YES_OPTION) {
            try (Connection connection = AppHelpers.openDatabase()) {

               // Each category row is deleted first, and then its links are removed by id.
               for (int i = 0; i < this.panel.selected.length; ++i) {
                  final Category category = this.panel.selected[i];
                  final CategoryDao categoryDao;
                  (categoryDao = new CategoryDao()).delete(connection, category);
                  CustomerCategoryDao.deleteByCategory(connection, panel.selected[i].getId());
               }

               // The commit is reached only after every deletion in the loop succeeds.
               connection.commit();
            }

            // A failed delete is reported; the reload below shows what the database holds.
            catch (SQLException | DatabaseException ex) {
               AccountDao.showDialog(this.panel.frame, this.panel.host.bundle.getString("categoryFrame.category"), this.panel.host.bundle.getString("categoryFrame.category"), new String[] { String.valueOf(ex.getMessage()) }, null);
            }

            // Only the entry at selectedIndex is removed here; reload then replaces items with the
            // database contents when loading succeeds.
            panel.items.remove(panel.selectedIndex);

            if (panel.items.size() == 0) {
               // A blank Category keeps items from being empty.
               panel.items.add(new Category());
            }

            this.panel.reload();
         }
      }
   }

   RemoveCategoryListener(final CategoryPanel panel)
   {
      this.panel = panel;
   }
}
