/*
 * Handles the remove button. After the same selection and id-0 checks used for editing, it asks
 * for confirmation. It then deletes each selected category and its links to items, through
 * CategoryDao and ItemCategoryDao on one connection, and commits. On a database error it shows the
 * message and returns without changing the in-memory list. On success it removes the entry at
 * selectedIndex from the panel's categories, adds a blank LookupItem if the list is now empty, and
 * reloads the panel.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.model.LookupItem;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class RemoveCategoryAction
        implements ActionListener {
    private CategoryListPanel panel;

    RemoveCategoryAction(CategoryListPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event) {
        // Returns silently when there is no selection or the first selected entry shows empty
        // text.
        if ((this.panel.selected == null) || (this.panel.selected[0].toString().length() <= 0)) {
            return;
        }
        // A category with id 0 cannot be deleted; a message is shown instead.
        if (this.panel.selected[0].getId() == 0L) {
            String[] messageBody = new String[]{this.panel.dialog.bundle.getString("categoryFrame.cannotDelete")};
            AccountDao.showDialog(this.panel.owner, this.panel.dialog.bundle.getString("categoryFrame.category"),
                    this.panel.dialog.bundle.getString("categoryFrame.category"), messageBody, null);

            return;
        }
        OptionDialog optionDialog = new OptionDialog(this.panel.owner, this.panel.dialog.bundle, this.panel.dialog.bundle.getString("categoryFrame.deleteCategoryConfirmation"), this.panel.dialog.bundle
                .getString("categoryFrame.confirmation"));

        // Deletion proceeds only for YES_OPTION.
        if (optionDialog.show() == JOptionPane.YES_OPTION) {
            Connection connection = null;
            try {
                connection = AppHelpers.openDatabase();

                // Every selected entry is deleted, in the order SelectionHandler stored them.
                for (int i = 0; i < this.panel.selected.length; i++) {
                    com.garsazo.quickreceipt.model.LookupItem item = this.panel.selected[i];
                    com.garsazo.quickreceipt.dao.CategoryDao categoryDao = new com.garsazo.quickreceipt.dao.CategoryDao();
                    categoryDao.delete(connection, item);
                    // The category row and its item links are removed on the same connection, so
                    // the single commit below covers both.
                    com.garsazo.quickreceipt.dao.ItemCategoryDao.deleteByCategory(connection, this.panel.selected[i].getId());
                }
                connection.commit();
            } catch (SQLException ex) {
                showError(ex.getMessage());
                // Returning here skips the in-memory removal and the reload, so the list still
                // shows the category.
                return;
            } catch (DatabaseException ex) {
                showError(ex.getMessage());
                return;
            } finally {
                // Runs after the commit or the error return, and releases the connection in both
                // cases.
                if (connection != null) {
                    try {
                        connection.close();
                    } catch (SQLException ex) {
                    }
                }
            }
            // Removes the entry at selectedIndex from the shared list, which reloadCategories then
            // replaces.
            this.panel.categories.remove(this.panel.selectedIndex);
            // Keep a placeholder entry when the list becomes empty
            if (this.panel.categories.size() == 0) {
                this.panel.categories.add(new LookupItem());
            }
            this.panel.reloadCategories();
        }
    }

    /**
     * String.valueOf shows a null message as the text "null" instead of failing.
     */
    private void showError(String message) {
        String[] messageBody = new String[]{String.valueOf(message)};
        AccountDao.showDialog(this.panel.owner, this.panel.dialog.bundle.getString("categoryFrame.category"),
                this.panel.dialog.bundle.getString("categoryFrame.category"), messageBody, null);
    }
}
