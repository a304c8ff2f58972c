package com.garsazo.quickreceipt.app;

/**
 * Close the current open category list when the esc key is pressed
 */
final class CategoryListEscapeAction extends javax.swing.AbstractAction {
	// Instance fields
	private CategoryListDialog dialog;

	// Constructor
	CategoryListEscapeAction(CategoryListDialog dialog) {
		super();
		this.dialog = dialog;
	}
	/**
	 * Disposing ends the modal wait in showCategoryList, which then closes its connection.
	 */
	public final void actionPerformed( java.awt.event.ActionEvent event ) {
		this.dialog.dispose();
	}
}
