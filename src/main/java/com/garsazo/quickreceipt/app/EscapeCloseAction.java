/*
 * Escape-key action for the update dialog: it records that the update was declined and closes the
 * dialog, which has the same result as pressing Cancel.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCloseAction extends AbstractAction {

    private UpdateDialog dialog;

    EscapeCloseAction(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        dialog.updateConfirmed = false;
        dialog.dispose();
    }

}
