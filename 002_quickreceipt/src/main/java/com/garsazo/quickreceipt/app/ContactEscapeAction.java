/*
 * Escape-key action bound in the contact dialog's constructor; it disposes the dialog just as the
 * OK button does.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class ContactEscapeAction extends AbstractAction{
	private ContactDialog dialog;
			
	ContactEscapeAction(ContactDialog dialog){
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent arg0) {
		this.dialog.dispose();
	}
}
