package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener opens the item list dialog for the report frame.
 */
final class RegistrationDialogListener implements ActionListener {
	private ReportFrameBuilder3 builder;
	
	/**
	 * Constructs a RegistrationDialogListener with the given builder.
	 * @param b the instance of ReportFrameBuilder3 to be used for this listener.
	 */
	RegistrationDialogListener(ReportFrameBuilder3 b) {
		builder = b;
	}

	/**
	 * Responds to a user click by showing the item list dialog.
	 */
	public final void actionPerformed(ActionEvent e) {
		ItemListDialog dialog = new ItemListDialog(builder.frame, builder.frame.messages, true, "isr");
		dialog.initAndShow();
	}
}
