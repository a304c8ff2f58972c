package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action triggered by keyboard short-cut <code>ESC</code>.
 *
 */
final class EscapeEditAction extends AbstractAction {

	/**
	 * Bound to Escape. It closes without saving.
	 */
	private NoteEditDialog mb_dialog;

	EscapeEditAction(NoteEditDialog dialog) {
		super();
		mb_dialog = dialog;
	}

	/** Cancel this dialog. */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Same effect as the Cancel button.
		mb_dialog.dispose();
	}
}
