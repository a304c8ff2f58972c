/*
 * Handles the add button beside the customer dialog's category combo. It shows a category edit
 * dialog, and if the confirmed name is not already in the dialog's category list, it stores a new
 * category, appends it to that list and to the combo, and selects it. A duplicate name or a
 * database error is reported in a message dialog instead.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.report.Category2;

/**
 * Quickly adds a new category from the customer dialog.
 */
final class AddCategoryListener2 implements ActionListener
{
  private CustomerDialog dialog;
  private final JComboBox combo;

  AddCategoryListener2(CustomerDialog dialog, JComboBox combo)
  {
    this.dialog = dialog;
    this.combo = combo;
  }

  @Override
  public final void actionPerformed(ActionEvent evt)
  {
    // The list dialog is only created to serve as parent of the edit dialog; it is not shown here.
    CategoryListDialog dialog2 = new CategoryListDialog(this.dialog.owner, this.dialog.messages);
    CategoryEditDialog categoryEditDialog = new CategoryEditDialog(dialog2, this.dialog.owner, this.dialog.messages);
    categoryEditDialog.display();

    // Cancelling the edit dialog leaves the list, the combo and the database unchanged.
    if (categoryEditDialog.isConfirmed())
    {
      try
      {
        boolean unique = true;
        if (this.dialog.categories != null)
        {
          // Names are compared exactly, so "Food" and "food" count as different categories.
          for (Category2 category : (ArrayList<Category2>) this.dialog.categories)
          {
            if (category.getName().equals(categoryEditDialog.getCategoryName()))
            {
              unique = false;
            }
          }
        }

        if (unique)
        {
          Connection con = AppUtil.openDatabase();
          Category2 category = new Category2();
          try
          {
            category.setName(categoryEditDialog.getCategoryName());
            // The id comes from the CATEGORY counter before saving, so the stored row and the
            // combo entry share it.
            long id = AppUtil.queryCounter(con, "CATEGORY");
            category.setId(id);
            category.saveTo(con);
            this.dialog.categories.add(category);
          }
          finally
          {
            // The connection is closed even when saving fails; the exception then reaches the
            // catch below and the combo is left untouched.
            con.close();
          }

          ((DefaultComboBoxModel) this.combo.getModel()).addElement(category);
          // Selecting the new entry fires the combo's item listener, which copies its id onto the
          // customer.
          this.combo.setSelectedItem(category);

          return;
        }

        String message = this.dialog.messages.getMessage("ccFrame.duplicateRecord1");
        String title = this.dialog.messages.getMessage("categoryFrame.categoryList");
        MessageDialog msgDialog = new MessageDialog(this.dialog.owner, this.dialog.messages, title, title,
          new String[] { message }, null,
          IconLoader.loadIcon("images/info32.png"));
        msgDialog.setVisible(true);
      }
      catch (SQLException | AppException se)
      {
        String title = this.dialog.messages.getMessage("categoryFrame.categoryList");
        MessageDialog msgDialog = new MessageDialog(this.dialog.owner, this.dialog.messages, title, title,
          new String[] { se.toString() }, null,
          IconLoader.loadIcon("images/info32.png"));
        msgDialog.setVisible(true);
      }
    }
  }
}
