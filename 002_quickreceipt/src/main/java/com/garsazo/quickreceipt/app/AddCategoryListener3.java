/*
 * Handles the add-category button beside the item editor's category box. It shows a category-input
 * dialog and rejects a name already in the owner list's loaded categories. Otherwise it stores a
 * new category and adds it to the combo box as the selection. The list in dialog.owner.searchItems
 * is filled by ItemEditDialog.buildUi, so the duplicate check sees only the categories loaded
 * there plus any added here.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.report.Category;

final class AddCategoryListener3 implements ActionListener {
    private ItemEditDialog dialog;
    private final JComboBox categoryBox;

    AddCategoryListener3(ItemEditDialog editDialog, JComboBox cb) {
        dialog = editDialog;
        categoryBox = cb;
    }


    @Override
    public final void actionPerformed(ActionEvent e) {
        CategoryInputFrame frame = new CategoryInputFrame(dialog.parentFrame, dialog.bundle);
        final CategoryInputDialog categoryInput =
                new CategoryInputDialog(frame, dialog.parentFrame, dialog.bundle);

        categoryInput.showDialog();

        if (categoryInput.isConfirmed()) {
            try {
                // match stays true while no loaded category has the same name. The comparison is
                // exact and case-sensitive (String.equals), so "Food" passes when only "food"
                // exists.
                boolean match = true;

                if (dialog.owner.searchItems != null) {
                    for (Category c : (ArrayList<Category>) dialog.owner.searchItems) {
                        if (c.getName().equals(categoryInput.getCategoryName())) {
                            match = false;
                        }
                    }
                }

                if (!match) {
                    String[] sArray = {dialog.bundle.get("ccFrame.duplicateRecord1")};
                    MessageDialog m = new MessageDialog(dialog.parentFrame, dialog.bundle,
                            dialog.bundle.get("categoryFrame.iCategoryList"),
                            dialog.bundle.get("categoryFrame.iCategoryList"), sArray,
                            null, IconLoader.loadIcon("images/info32.png"));
                    m.setVisible(true);
                    return;
                }

                // The new id comes from AppUtil.queryCounter for "CATEGORY" on the same connection
                // that is then used for saving.
                Connection c = AppUtil.openDatabase();
                Category category = new Category();
                try {
                    category.setName(categoryInput.getCategoryName());
                    category.setId(AppUtil.queryCounter(c, "CATEGORY"));
                    category.save(c);

                    // Adding to the shared list lets later duplicate checks in this dialog see the
                    // new name.
                    dialog.owner.searchItems.add(category);
                } finally {
                    // The connection is closed even if save throws. The exception then reaches the
                    // catch blocks below and the combo box is left unchanged.
                    c.close();
                }
                // The cast relies on the JComboBox(Vector) constructor in ItemEditDialog, which
                // builds a DefaultComboBoxModel. Selecting the new entry fires
                // CategoryChangeListener, so the edited item takes the new category's id.
                DefaultComboBoxModel model = (DefaultComboBoxModel) categoryBox.getModel();
                model.addElement(category);
                categoryBox.setSelectedItem(category);
            } catch (SQLException ex) {
                showError(ex);
            } catch (AppException ex) {
                showError(ex);
            }
        }
    }

    /**
     * Falls back to toString when the exception has no message, so the error dialog never shows an
     * empty text.
     */
    private void showError(Exception ex) {
        JOptionPane.showMessageDialog(dialog.parentFrame,
                ex.getMessage() != null ? ex.getMessage() : ex.toString(),
                dialog.bundle.get("categoryFrame.iCategoryList"), JOptionPane.ERROR_MESSAGE);
    }

}
