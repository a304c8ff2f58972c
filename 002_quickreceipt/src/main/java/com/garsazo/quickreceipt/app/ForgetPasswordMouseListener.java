package com.garsazo.quickreceipt.app;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Forgotten password link mouse listener.
 * 
 * @see MainPasswordDialog
 */
final class ForgetPasswordMouseListener implements MouseListener {

	/**
	 * The enclosing MainPasswordDialog object
	 * 
	 * @see MainPasswordDialog
	 */
	private MainPasswordDialog owner;

	/**
	 * Constructor
	 * 
	 * @param pMainPasswordDlg - Main password prompt dialog
	 * 
	 * @see MainPasswordDialog
	 */
	ForgetPasswordMouseListener(MainPasswordDialog pMainPasswordDlg) {
		this.owner = pMainPasswordDlg;
	}
	
	@Override
	public final void mouseClicked(MouseEvent pMouseE) {
		// The recovery dialog opens with the password prompt as its owner.
		ForgotPasswordDialog dialog = new ForgotPasswordDialog(this.owner, this.owner.messages);
		dialog.showDialog();
	}
	
	
	/**
	 * Called on mouse pressed - ignored
	 * 
	 * @see MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mousePressed(MouseEvent pMouseE) {
		// Only a full click opens the recovery dialog; press and release alone do nothing.
		;
	}

	/**
	 * Called on mouse released - ignored
	 * 
	 * @see MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseReleased(MouseEvent pMouseE) {
		;
		
	}

	/**
	 * Called on mouse entered - set to the hand cursor
	 * 
	 * @see MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseEntered(MouseEvent pMouseE) {
		Component clickedComponent = pMouseE.getComponent();
		// A component's cursor shows only while the pointer is over it, so mouseExited does not
		// have to restore it.
		clickedComponent.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	/**
	 * Called on mouse exited - ignored
	 * 
	 * @see MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseExited(MouseEvent pMouseE) {
		;
	}

} // class ForgetPasswordMouseListener implements MouseListener
