/*
 * Forwards the main window's quit action to MainFrame.quit on the frame given at construction.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The main window's "QUIT" action.
 */
final class QuitAction extends AbstractAction {
	private MainFrame frame;

	QuitAction(MainFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		frame.quit();
	}
}
