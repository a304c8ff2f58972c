/*
 * Action that Escape runs in the column-choice dialog; it disposes that dialog without saving the
 * checked columns.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseColumnsAction extends AbstractAction {
	private ViewColumnsDialog dialog;

	CloseColumnsAction(ViewColumnsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
