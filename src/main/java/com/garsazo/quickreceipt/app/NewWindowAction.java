/*
 * Builds a window-closing event whose source is the parent frame and dispatches it to this
 * document frame, so the frame's window listeners handle it as a close request.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

final class NewWindowAction extends AbstractAction {
	private BaseDocumentFrame owner;

	NewWindowAction(BaseDocumentFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.dispatchEvent(new WindowEvent(owner.parentFrame, WindowEvent.WINDOW_CLOSING));
	}
}
