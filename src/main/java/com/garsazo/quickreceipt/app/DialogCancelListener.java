/*
 * Button-listener counterpart of the preferences cancel action: it disposes the dialog and then
 * sets the dialog's saved flag to false.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCancelListener implements ActionListener {

    private PreferencesDialog dialog;

    DialogCancelListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
        dialog.saved = false;
    }

}
