package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Show a list of the customer records for user to select */
final class OpenDialogAction implements ActionListener {
	/** Reference to the parent frame */
	private DocumentFrame frame;

	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	OpenDialogAction(DocumentFrame frame) {
		this.frame = frame;
	}

	/* Action to view customer list */
	@Override
	public final void actionPerformed(ActionEvent e) {
		CustomerListFrame customer = new CustomerListFrame(frame, frame.messages, true, frame.document.getDocumentType());
		customer.open();
		// Refresh once open returns, so the form shows the document's current state.
		frame.refresh();
	}
}
