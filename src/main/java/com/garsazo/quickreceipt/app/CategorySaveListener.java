package com.garsazo.quickreceipt.app;

final class CategorySaveListener implements java.awt.event.ActionListener {
	// Instance fields
	private CategoryEditDialog dialog;

	// Constructor
	CategorySaveListener(CategoryEditDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Validation, storing the trimmed name and closing all happen inside save().
	 */
	public final void actionPerformed(java.awt.event.ActionEvent Event){
		this.dialog.save();
		this.dialog.confirmed = true;
	}
}
