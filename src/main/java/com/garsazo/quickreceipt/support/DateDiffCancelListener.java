/*
 * Cancel handler for the date-difference dialog: marks it unconfirmed and closes it, so the
 * chooser stays open with its selection unchanged.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DateDiffCancelListener implements ActionListener {
    private DateDiffDialog dialog;

    DateDiffCancelListener(DateDiffDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
	dialog.confirmed = false;
	dialog.dispose();
    }
}
