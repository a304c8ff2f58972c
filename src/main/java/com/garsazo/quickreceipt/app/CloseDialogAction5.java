/*
 * Escape-key action bound in the QuickExportDialog constructor; it disposes the dialog without
 * calling saveSettings, so neither MainFrame nor the database changes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction5 extends AbstractAction {

    private QuickExportDialog dialog;

    CloseDialogAction5(QuickExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
