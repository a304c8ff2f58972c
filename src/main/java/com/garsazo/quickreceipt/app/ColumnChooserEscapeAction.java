package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape key: closes without saving, leaving the visible customer columns unchanged.
 */
final class ColumnChooserEscapeAction extends AbstractAction {
	private ColumnChooserDialog dialog;

	ColumnChooserEscapeAction(ColumnChooserDialog parent) {
		super();
		dialog = parent;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
