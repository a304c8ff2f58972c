/*
 * Cancels the preferences dialog: it closes the dialog and clears its saved flag, so the dialog
 * reports that nothing was saved.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DialogCancelAction extends AbstractAction {

    private PreferencesDialog dialog;

    DialogCancelAction(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        dialog.dispose();
        dialog.saved = false;

    }

}
