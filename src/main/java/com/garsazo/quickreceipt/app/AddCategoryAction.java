/*
 * Handles the add button of the category list. It opens a modal CategoryDialog and, once the user
 * confirms, compares the entered name with the panel's in-memory categories. A unique name becomes
 * a new LookupItem that gets an id from AppHelpers under the "CATEGORY" key, is saved and
 * committed on one connection, and is appended to the panel's list. A duplicate name only shows a
 * message. Database errors are reported in a dialog, and every confirmed run ends with the panel
 * reloading its categories from the database.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class AddCategoryAction
        implements ActionListener {
    private CategoryListPanel panel;

    AddCategoryAction(CategoryListPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent event) {
        // CategoryDialog is modal, so showDialog blocks until the user closes it, and isConfirmed
        // can be read right after it returns.
        CategoryDialog d = new CategoryDialog(this.panel.dialog, this.panel.owner, this.panel.dialog.bundle);
        d.showDialog();

        if (d.isConfirmed()) {
            Connection connection = null;
            try {
                connection = AppHelpers.openDatabase();

                boolean isUnique = true;

                if (panel.categories != null) {
                    for (com.garsazo.quickreceipt.model.LookupItem lu : panel.categories) {

                        // String.equals is case-sensitive, so "Food" is accepted even when "food"
                        // already exists.
                        if (lu.getName().equals(d.getCategoryName())) {
                            isUnique = false;
                        }
                    }
                }

                if (isUnique) {
                    com.garsazo.quickreceipt.model.LookupItem item = new com.garsazo.quickreceipt.model.LookupItem();
                    item.setName(d.getCategoryName());
                    // The id is obtained before save so that the new row is written with it.
                    item.setId(AppHelpers.fetchLongValue(connection, "CATEGORY"));
                    item.save(connection);
                    this.panel.categories.add(item);
                } else {
                    String[] messageBody = new String[]{this.panel.dialog.bundle.getString("ccFrame.duplicateRecord1")};
                    AccountDao.showDialog(this.panel.owner, this.panel.dialog.bundle.getString("categoryFrame.iCategoryList"),
                            this.panel.dialog.bundle.getString("categoryFrame.iCategoryList"), messageBody, null);
                }

                connection.commit();
                connection.close();
            } catch (SQLException ex) {
                showError(ex);
            } catch (DatabaseException ex) {
                showError(ex);
            } finally {
                // Runs on every path, including after an exception, so the connection opened above
                // is released.
                closeConnection(connection);
            }

            // The reload also runs after a failed save, so the list shows what the database holds
            // rather than the in-memory list.
            this.panel.reloadCategories();
        }
    }

    /**
     * String.valueOf turns a null exception message into the text "null" instead of failing.
     */
    private void showError(Throwable ex) {
        String[] messageBody = new String[]{String.valueOf(ex.getMessage())};
        AccountDao.showDialog(this.panel.owner, this.panel.dialog.bundle.getString("categoryFrame.iCategoryList"),
                this.panel.dialog.bundle.getString("categoryFrame.iCategoryList"), messageBody, null);
    }

    private static void closeConnection(Connection connection) {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } catch (SQLException ex) {
            // Nothing more can be done with this connection.
        }
    }
}
