package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button handler; disposes without saving, so MainFrame keeps its old values.
 */
final class CancelSettingsAction implements ActionListener {

    private QuickExportDialog dialog;

    CancelSettingsAction(QuickExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
