/*
 * Handles the add-category button of the customer dialog: it asks for a category name, refuses a
 * name that a loaded category already has, stores the new category, then reloads all categories
 * into the dialog and its check list. The new category's id joins the dialog's selected ids. The
 * selectedIndexes list is the same instance buildUi filled, and it is rebuilt here so earlier
 * checks survive the reload.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CheckList;
import com.garsazo.quickreceipt.support.DatabaseException;

final class AddCategoryListener2 implements ActionListener {
	private CustomerDialog dialog;
	private final CheckList categoryList;
	/**
	 * Same list object that buildUi used for the initial checks; it is cleared and refilled after
	 * each add.
	 */
	private final ArrayList selectedIndexes;

	AddCategoryListener2(CustomerDialog dialog, CheckList categoryList, ArrayList selectedIndexes) {
		this.dialog = dialog;
		this.categoryList = categoryList;
		this.selectedIndexes = selectedIndexes;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		CategoryListDialog categoryListDialog = new CategoryListDialog(this.dialog.owner, this.dialog.bundle);
		CategoryEditDialog catEditDialog = new CategoryEditDialog(categoryListDialog,
				this.dialog.owner, this.dialog.bundle);
		catEditDialog.display();
		if (catEditDialog.isConfirmed()) {
			try {
				// duplicate stays true only when no loaded category has the entered name, and a
				// match sets it to false. Names compare case-sensitively with String.equals, so
				// "Food" and "food" are not a match.
				boolean duplicate = true;
				if (this.dialog.categories != null) {
					Iterator iterator = this.dialog.categories.iterator();

					while (iterator.hasNext()) {
						Category cat = (Category) iterator.next();
						if (cat.getName().equals(catEditDialog.getCategoryName())) {
							duplicate = false;
						}
					}
				}

				if (!duplicate) {
					String[] message = new String[] {
							this.dialog.bundle.getString("ccFrame.duplicateRecord1") };
					AccountDao.showDialog(this.dialog.owner,
							this.dialog.bundle.getString("categoryFrame.categoryList"),
							this.dialog.bundle.getString("categoryFrame.categoryList"), message, null);
					return;
				}

				// The id comes from fetchLongValue for the CATEGORY key before save. The
				// connection is closed in finally even when save or the reload throws.
				Connection con = AppHelpers.openDatabase();
				Category category = new Category();
				try {
					category.setName(catEditDialog.getCategoryName());
					category.setId(AppHelpers.fetchLongValue(con, "CATEGORY"));
					category.save(con);
					this.dialog.categories = Category.loadAll(con);
				} finally {
					con.close();
				}
				this.dialog.selectedCategoryIds.add(category.getId());
				this.categoryList.setItems(new Vector(this.dialog.categories));

				this.selectedIndexes.clear();
				// Indices are recomputed by id against the reloaded list: categories with ids
				// [5,7,9] and selected ids {7,9} give indices [1,2].
				for (int i = 0; i < this.dialog.categories.size(); ++i) {
					Category listed = (Category) this.dialog.categories.get(i);
					if (this.dialog.selectedCategoryIds.contains(listed.getId())) {
						this.selectedIndexes.add(i);
					}
				}

				this.categoryList.setSelectedIndices(
						this.selectedIndexes.stream().mapToInt((x) -> (Integer) x).toArray());
			} catch (SQLException ex) {
				showError(ex);
			} catch (DatabaseException ex) {
				showError(ex);
			}

		}
	}

	private void showError(Exception ex) {
		String[] message = new String[] { ex.toString() };
		AccountDao.showDialog(this.dialog.owner, this.dialog.bundle.getString("categoryFrame.categoryList"),
				this.dialog.bundle.getString("categoryFrame.categoryList"), message, null);
	}
}
