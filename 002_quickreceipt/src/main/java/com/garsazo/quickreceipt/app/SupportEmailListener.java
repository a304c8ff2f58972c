/*
 * Mouse handler for the support label: a click passes a mailto address to AppUtil.openBrowser, and
 * entering or leaving the label toggles between the hand and default cursors so it reads as a
 * link.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class SupportEmailListener implements MouseListener{
			
	SupportEmailListener(ContactDialog dialog){}
	
	public final void mouseClicked(MouseEvent evt) {
		AppUtil.openBrowser("mailto:support@vendor.example");
	}
	public final void mousePressed(MouseEvent evt) {
	}
	
	public final void mouseReleased(MouseEvent evt) {
	}
	
	public final void mouseEntered(MouseEvent evt) {
		evt.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	public final void mouseExited(MouseEvent evt) {
		evt.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
