/*
 * Keeps the customer dialog's selected category ids in step with the check list: after every mouse
 * click, it replaces them with the ids of all currently checked categories.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.support.CheckList;

final class CustomerListMouseListener extends MouseAdapter {
	private CustomerDialog dialog;
	private final CheckList customerList;

	CustomerListMouseListener(CustomerDialog dialog, CheckList customerList) {
		this.dialog = dialog;
		this.customerList = customerList;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		Object[] selectedObjects = this.customerList.getCheckedValues();
		// Clearing first makes unchecked categories drop out; with nothing checked, the list ends
		// empty.
		this.dialog.selectedCategoryIds.clear();

		for (int i = 0; i < selectedObjects.length; ++i) {
			Category cat = (Category) selectedObjects[i];
			this.dialog.selectedCategoryIds.add(cat.getId());
		}

	}
}
