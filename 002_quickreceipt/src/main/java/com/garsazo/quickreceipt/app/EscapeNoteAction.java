package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action triggered by keyboard short-cut <code>ESC</code>.
 *
 */
final class EscapeNoteAction extends AbstractAction {

	/**
	 * Bound to Escape. It closes without storing the dialog size.
	 */
	private NoteDialog mb_dialog;

	EscapeNoteAction(NoteDialog dialog) {
		super();
		mb_dialog = dialog;
	}

	/** Cancel this dialog. */
	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Only disposes, unlike CloseNoteListener, which also saves the size.
		mb_dialog.dispose();
	}
}
