/*
 * Close button handler for the trial-ended dialog; it only disposes the dialog passed to its
 * constructor.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TrialEndedCloseListener implements ActionListener { 
	private TrialEndedDialog dlg = null;

	TrialEndedCloseListener(final TrialEndedDialog dlg) {
		this.dlg = dlg;
	}

	public final void actionPerformed(final ActionEvent evt) {
		dlg.dispose();
	}
}
