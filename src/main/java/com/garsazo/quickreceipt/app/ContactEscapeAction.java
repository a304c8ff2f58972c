package com.garsazo.quickreceipt.app;

/**
 * Closes the contact dialog when the ESC key is pressed
 */
final class ContactEscapeAction extends javax.swing.AbstractAction {
	// Instance fields
	private ContactDialog dialog;
	// Constructor
	ContactEscapeAction(ContactDialog dialog) {
		super();
		this.dialog = dialog;
	}
	/**
	 * Disposing ends the modal wait, so the owner's setVisible call returns.
	 */
	public final void actionPerformed( java.awt.event.ActionEvent event ) {
		this.dialog.dispose();
	}
}
