/*
 * Handles the edit button. It validates the current selection, opens CategoryDialog with the first
 * selected category's text and, on confirmation, checks that no category with a different id
 * already has the new name. A unique name renames that item in place and writes it through
 * CategoryDao on a connection that is then committed. On a database error the old name is put
 * back. Every confirmed run writes the item back at selectedIndex and reloads the panel from the
 * database.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.dao.CategoryDao;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class EditCategoryAction
        implements ActionListener {
    private CategoryListPanel panel;

    EditCategoryAction(CategoryListPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event) {
        // Returns silently when there is no selection, or when the first selected entry is null or
        // shows empty text.
        if ((this.panel.selected == null) || (this.panel.selected[0] == null) || (this.panel.selected[0].toString().length() <= 0)) {
            return;
        }
        // A category with id 0 cannot be edited; the cannotDelete message is shown instead.
        if (this.panel.selected[0].getId() == 0L) {
            String[] messageBody = new String[]{this.panel.dialog.bundle.getString("categoryFrame.cannotDelete")};
            AccountDao.showDialog(this.panel.owner, this.panel.dialog.bundle.getString("categoryFrame.category"),
                    this.panel.dialog.bundle.getString("categoryFrame.category"), messageBody, null);

            return;
        }
        CategoryDialog d = new CategoryDialog(this.panel.dialog, this.panel.owner, this.panel.dialog.bundle, this.panel.selected[0].toString());
        d.showDialog();
        if (d.isConfirmed()) {
            // Kept so the in-memory item can be restored if the database update fails.
            String oldName = this.panel.selected[0].getName();
            try (Connection connection = AppHelpers.openDatabase()) {

                boolean isUnique = true;

                if (panel.categories != null) {
                    for (com.garsazo.quickreceipt.model.LookupItem lu : panel.categories) {

                        // The item's own id is skipped, so saving an unchanged name is allowed.
                        // Renaming id 5 to a name already held by id 7 is rejected.
                        if ((lu.getName().equals(d.getCategoryName())) && (lu.getId() != panel.selected[0].getId())) {
                            isUnique = false;
                        }
                    }
                }

                if (isUnique) {
                    // The shared item is renamed before the update so that CategoryDao writes the
                    // new name.
                    this.panel.selected[0].setName(d.getCategoryName());
                    com.garsazo.quickreceipt.model.LookupItem item = this.panel.selected[0];
                    CategoryDao categoryDao = new CategoryDao();
                    categoryDao.update(connection, item);
                } else {
                    String[] messageBody = new String[]{this.panel.dialog.bundle.getString("ccFrame.duplicateRecord2")};
                    AccountDao.showDialog(this.panel.owner, this.panel.dialog.bundle.getString("categoryFrame.category"),
                            this.panel.dialog.bundle.getString("categoryFrame.category"), messageBody, null);
                }

                connection.commit();
                connection.close();
            } catch (SQLException e) {
                // Restores the name so the list does not show a rename the database never stored.
                this.panel.selected[0].setName(oldName);
                e.printStackTrace();
            } catch (DatabaseException e) {
                this.panel.selected[0].setName(oldName);
                e.printStackTrace();
            }

            // Puts the edited item back at the slot recorded by SelectionHandler, before the
            // reload replaces the list.
            this.panel.categories.set(this.panel.selectedIndex, this.panel.selected[0]);
            this.panel.reloadCategories();
        }
    }
}
