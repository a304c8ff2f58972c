package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
* Cancel action for use with Esc key
 */
final class CancelAction2 extends AbstractAction {
    private PasswordDialog2 dialog;

    CancelAction2(PasswordDialog2 dialog) {
        this.dialog = dialog;
    }
    /** Invoked when an action occurs. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.accepted = false;
        dialog.dispose();
    }
}
