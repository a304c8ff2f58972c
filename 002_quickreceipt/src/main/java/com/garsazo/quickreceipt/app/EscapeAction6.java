package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.garsazo.quickreceipt.report.DocumentSequence;

/**
 * Closes the dialog without saving, putting editedCopy back into the cache as the cancel button does.
 */
final class EscapeAction6
  extends	AbstractAction {

    private NumberingDialog dialog;

    EscapeAction6 (NumberingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public final void actionPerformed(ActionEvent actionevent) {
    	DocumentSequence.sequenceCache.put(this.dialog.editedCopy.getExt().toLowerCase(), this.dialog.editedCopy);
    	this.dialog.dispose();
    }
}
