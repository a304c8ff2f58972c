/*
 * Renames the first selected category. The category with id 0 is refused with a message. For any
 * other category, it opens CategoryEditDialog prefilled with the current name and, when confirmed,
 * checks the other categories for the same name. It then updates the row through CategoryDao,
 * commits, writes the object back into items and reloads the panel.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CategoryDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class EditCategoryListener
   implements ActionListener
{
   private CategoryPanel panel;

   public final void actionPerformed(final ActionEvent actionEvent)
   {
      if (this.panel.selected != null && this.panel.selected.length > 0 && this.panel.selected[0] != null && this.panel.selected[0].toString().length() > 0)
      {
         // Id 0 is blocked here, and RemoveCategoryListener blocks the same id.
         if (this.panel.selected[0].getId() == 0L) {
            final String[] array;
            array = new String[] { this.panel.host.bundle.getString("categoryFrame.cannotDelete") };

            AccountDao.showDialog(this.panel.frame, this.panel.host.bundle.getString("categoryFrame.category"), this.panel.host.bundle.getString("categoryFrame.category"), array, null);
            return;
         }

         final CategoryEditDialog categoryEditDialog;
         (categoryEditDialog = new CategoryEditDialog(this.panel.host, this.panel.frame, this.panel.host.bundle, this.panel.selected[0].toString())).display();

         if (categoryEditDialog.isConfirmed()) {
            // The old name is kept so either catch can restore it after the object has been
            // renamed.
            final String oldName = this.panel.selected[0].getName();
            try (final Connection openDatabase = AppHelpers.openDatabase()) {

               boolean isUnique = true;
               if (panel.items != null) {
                  for (final Category item : (ArrayList<Category>) panel.items) {
                     final Category category;
                     // The category's own entry is skipped by id, so confirming an unchanged name
                     // passes. For example, renaming "Food" to "Food" matches only itself.
                     if ((category = item).getName().equals(categoryEditDialog.getCategoryName()) && category.getId() != panel.selected[0].getId()) {
                        isUnique = false;
                     }
                  }
               }

               if (isUnique) {
                  // The name is changed on the object that items holds, before the database update
                  // runs.
                  this.panel.selected[0].setName(categoryEditDialog.getCategoryName());
                  final Category selectedCategory = this.panel.selected[0];
                  final CategoryDao categoryDao;
                  (categoryDao = new CategoryDao()).update(openDatabase, selectedCategory);
               } else {
                  final String[] array;
                  array = new String[] { this.panel.host.bundle.getString("ccFrame.duplicateRecord2") };

                  AccountDao.showDialog(this.panel.frame, this.panel.host.bundle.getString("categoryFrame.category"), this.panel.host.bundle.getString("categoryFrame.category"), array, null);
               }

               // The commit also runs after a duplicate, when nothing has been written.
               openDatabase.commit();
            }

            catch (SQLException ex2) {
               this.panel.selected[0].setName(oldName);
               ex2.printStackTrace();
            }

            catch (DatabaseException ex) {
               this.panel.selected[0].setName(oldName);
               ex.printStackTrace();
            }

            // Runs even after a duplicate or a database error (the old name is back then). It
            // assumes selectedIndex still points at the same entry in items.
            panel.items.set(panel.selectedIndex, panel.selected[0]);

            this.panel.reload();
         }
      }
   }

   EditCategoryListener(final CategoryPanel panel)
   {
      this.panel = panel;
   }
}
