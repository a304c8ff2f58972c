package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the dialog without saving and without putting editedCopy back into the cache.
 */
final class EscapeAction6
  extends	AbstractAction {

    private NumberingDialog dialog;

    EscapeAction6 (NumberingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public final void actionPerformed(ActionEvent actionevent) {
    	this.dialog.dispose();
    }
}
