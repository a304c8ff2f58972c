package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* Refresh the document view */
final class RefreshActionListener implements ActionListener {
	/** Reference to the parent frame */
	private BaseDocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	RefreshActionListener(BaseDocumentFrame frame) {
		this.frame = frame;
	}
	
	/* Refresh the document on action */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Only triggers a redraw. No field or document value is changed here.
		frame.refresh();
	}
}
