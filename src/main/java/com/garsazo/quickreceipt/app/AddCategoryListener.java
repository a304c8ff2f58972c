/*
 * Adds a category when the panel's add button is pressed. It opens CategoryEditDialog and reads
 * isConfirmed after display returns. If the user confirmed, it checks the name against
 * panel.items, stores a new Category with a fresh id, commits, and then reloads the panel from the
 * database.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class AddCategoryListener
   implements ActionListener
{
   private CategoryPanel panel;

   public final void actionPerformed(final ActionEvent actionEvent)
   {
      final CategoryEditDialog categoryEditDialog;
      (categoryEditDialog = new CategoryEditDialog(this.panel.host, this.panel.frame, this.panel.host.bundle)).display();

      if (categoryEditDialog.isConfirmed()) {
         Connection connection = null;
         try {
            connection = AppHelpers.openDatabase();

            // The check uses exact, case-sensitive equals, so "Food" and "food" both pass. An
            // exact match shows the duplicate message instead of inserting.
            boolean isUnique = true;
            if (panel.items != null) {
               for (final Category item : (ArrayList<Category>) panel.items) {
                  final Category category = item;
                  if (category.getName().equals(categoryEditDialog.getCategoryName())) {
                     isUnique = false;
                  }
               }
            }

            if (isUnique) {
               final Category category;
               (category = new Category()).setName(categoryEditDialog.getCategoryName());
               // The id is fetched with the key "CATEGORY" before the row is saved.
               category.setId(AppHelpers.fetchLongValue(connection, "CATEGORY"));
               category.save(connection);

               // Adding to items keeps the list current until reload replaces it with what the
               // database holds.
               if (panel.items != null) {
                  panel.items.add(category);
               }
            } else {
               final String[] lines;
               lines = new String[] { panel.host.bundle.getString("ccFrame.duplicateRecord1") };

               AccountDao.showDialog(panel.frame, panel.host.bundle.getString("categoryFrame.category"), panel.host.bundle.getString("categoryFrame.category"), lines, null);
            }

            // The commit runs on both paths; after a duplicate nothing has been written.
            connection.commit();
            connection.close();
         }
         catch (SQLException ex) {}
         catch (DatabaseException ex2) {}
         finally {
            if (connection != null) {
               try {
                  connection.close();
               }
               catch (SQLException ex3) {}
            }
         }

         // The reload runs after every confirmed dialog, whether or not the insert succeeded.
         panel.reload();
      }
   }

   AddCategoryListener(final CategoryPanel panel)
   {
      this.panel = panel;
   }
}
