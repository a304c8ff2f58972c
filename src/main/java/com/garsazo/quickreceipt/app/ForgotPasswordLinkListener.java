/*
 * Makes a label in the main password prompt act as a link: hovering over it shows a hand cursor,
 * and a click opens the forgotten-password dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class ForgotPasswordLinkListener implements MouseListener {
	private MainPasswordPromptDialog dialog;

	ForgotPasswordLinkListener(MainPasswordPromptDialog dialog) {
		this.dialog = dialog;
	}

	public final void mouseClicked(MouseEvent mouseEvent) {
		// The prompt dialog is passed as the owner, and its Localizer is shared with the new
		// dialog.
		new ForgotPasswordDialog(this.dialog, this.dialog.messages).showDialog();
	}

	public final void mousePressed(MouseEvent mouseEvent) {
	}

	public final void mouseReleased(MouseEvent mouseEvent) {
	}

	public final void mouseEntered(MouseEvent mouseEvent) {
		mouseEvent.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public final void mouseExited(MouseEvent mouseEvent) {
	}
}
