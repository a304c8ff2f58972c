package com.garsazo.quickreceipt.app;

/**
 *	Closes the category list when the close button is pressed.
 */
final class CategoryListCloseListener implements java.awt.event.ActionListener {
	// Instance fields
	private CategoryListDialog dialog;

	// Constructor
	CategoryListCloseListener(CategoryListDialog dialog) {
		this.dialog = dialog;
	}

	// Event Handlers
	public final void actionPerformed(java.awt.event.ActionEvent actionEvent) {
		// Has the same effect as ESC: showCategoryList's setVisible returns and the connection is
		// closed.
		this.dialog.dispose();
	}
}
