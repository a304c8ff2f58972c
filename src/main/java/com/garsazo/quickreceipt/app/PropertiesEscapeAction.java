package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape key action: closes the properties dialog, which has no confirmed state.
 */
final class PropertiesEscapeAction extends AbstractAction {
	private PropertiesDialog dialog;

	PropertiesEscapeAction(PropertiesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}

}
