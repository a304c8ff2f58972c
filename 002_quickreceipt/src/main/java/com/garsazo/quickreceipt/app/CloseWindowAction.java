package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

/* Dispatch a closing event to the document window */
final class CloseWindowAction extends AbstractAction {
	/** Reference to parent frame */
	private DocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	CloseWindowAction(DocumentFrame frame) {
		this.frame = frame;
	}
	
	/* Close the parent frame */
	@Override
	public final void actionPerformed(ActionEvent ae) {
		// Sending WINDOW_CLOSING instead of disposing directly lets the frame's window listeners,
		// such as a save prompt, handle the close.
		frame.dispatchEvent(new WindowEvent(frame.mainFrame, WindowEvent.WINDOW_CLOSING));
	}
}
