/*
 * Escape handler for the date-difference dialog: closes it and marks it unconfirmed, with the same
 * outcome as the Cancel button.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCancelAction extends AbstractAction {
    private DateDiffDialog dialog;

    EscapeCancelAction(DateDiffDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
	dialog.dispose();
	dialog.confirmed = false;
    }
}
