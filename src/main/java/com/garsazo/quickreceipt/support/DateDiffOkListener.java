/*
 * OK handler for the date-difference dialog: computes the result and closes the dialog only when
 * that succeeded, so invalid input leaves it open for correction.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DateDiffOkListener implements ActionListener {
    private DateDiffDialog dialog;

    DateDiffOkListener(DateDiffDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
	dialog.computeResult();
	if (dialog.confirmed)
	    dialog.dispose();
    }
}
