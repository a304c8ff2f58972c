/*
 * Cancel handler of NumberingDialog: puts the clone taken before editing back into
 * DocumentSequence.sequenceCache under its lower-cased extension, then closes the dialog; edits
 * made to document are not stored.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.report.DocumentSequence;

final class CommitListener
	implements ActionListener {
	
	private NumberingDialog dialog;
	
	CommitListener (NumberingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent){
        DocumentSequence sequence = this.dialog.editedCopy;
        DocumentSequence.sequenceCache.put(sequence.getExt().toLowerCase(), sequence);
        this.dialog.dispose();
    }
}
