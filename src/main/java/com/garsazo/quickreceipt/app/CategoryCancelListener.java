/*
 * Cancel-button handler: closes the category edit dialog and clears its confirmed flag, so
 * isConfirmed reports false.
 */
package com.garsazo.quickreceipt.app;

final class CategoryCancelListener implements java.awt.event.ActionListener {
	// Instance fields
	private CategoryEditDialog dialog;

	// Constructor
	CategoryCancelListener(CategoryEditDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(java.awt.event.ActionEvent event){
		this.dialog.dispose();
		this.dialog.confirmed = false;
	}
}
