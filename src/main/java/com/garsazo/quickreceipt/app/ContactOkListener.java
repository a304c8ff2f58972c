package com.garsazo.quickreceipt.app;

/**
 * Closes the contact dialog when the OK button is pressed.
 */
final class ContactOkListener implements java.awt.event.ActionListener {
	// Instance fields
	private ContactDialog dialog;

	// Constructor
	ContactOkListener(ContactDialog dialog){
		this.dialog = dialog;
	}
	
	// Event handlers
	public final void actionPerformed( java.awt.event.ActionEvent Event ) {
		// The OK button and the Enter binding share this listener, so both close the dialog
		// identically.
		this.dialog.dispose();
	}
}
