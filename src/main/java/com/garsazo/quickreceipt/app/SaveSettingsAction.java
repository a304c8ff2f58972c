/*
 * Save button handler created in the QuickExportDialog constructor; it delegates to saveSettings,
 * which closes the dialog only after a successful commit.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveSettingsAction implements ActionListener {

    private QuickExportDialog dialog;

    SaveSettingsAction(QuickExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.saveSettings();
    }
}
