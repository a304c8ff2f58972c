/*
 * Disposes the about dialog, then asks the main window to check for an update; the frame passed in
 * must be a MainFrame for the cast to succeed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class CloseDialogAction2 implements ActionListener {
	private AboutDialog dialog;
	private final JFrame frame;

	CloseDialogAction2(AboutDialog dialog, JFrame frame) {
		this.dialog = dialog;
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
		((MainFrame)frame).checkForUpdate();
	}
	
}
