/*
 * Mouse listener that makes a reinstall-dialog component act as a link. A click passes the stored
 * URL to AppHelpers.openInBrowser, and entering or leaving switches between the hand and default
 * pointers.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class OpenUrlMouseListener implements MouseListener {
	private final String url;

	OpenUrlMouseListener(ReinstallDialog dialog, String url) {
		this.url = url;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		AppHelpers.openInBrowser(url);
	}

	/**
	 * Press and release are ignored; only a full click opens the URL.
	 */
	@Override
	public final void mousePressed(MouseEvent e) {
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
