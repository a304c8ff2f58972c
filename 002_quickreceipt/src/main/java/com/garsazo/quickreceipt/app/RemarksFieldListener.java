package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/* Track customer remarks */
final class RemarksFieldListener implements DocumentListener {
	/** Reference to the parent frame */
	private DocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	RemarksFieldListener(DocumentFrame frame) {
		this.frame = frame;
	}

	/* Track the customer remarks */
	@Override
	public final void insertUpdate(DocumentEvent e) {
		// Insert, removal and attribute change all copy the full trimmed text. The stored remarks
		// never carry leading or trailing spaces.
		syncField();
	}
	@Override
	public final void removeUpdate(DocumentEvent e) {
		syncField();
	}
	@Override
	public final void changedUpdate(DocumentEvent e) {
		syncField();
	}
	private void syncField() {
		frame.document.getCustomer().setRemarks(frame.remarksField.getText().trim());
	}
}
