package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter key of the main window's document table: opens the selected documents.
 */
final class OpenDocumentsAction extends AbstractAction {
	private MainFrame frame;

	OpenDocumentsAction(MainFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		frame.openSelectedDocuments();
	}
}
