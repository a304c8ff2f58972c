package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
* Start this export operation...
*/
final class StartExportListener implements ActionListener {
    private ProgressExportDialog dialog;

    /**
     * Create the confirm listener for the export dialog.
     */
    StartExportListener(ProgressExportDialog d) {
        this.dialog = d;
    }

    /**
     * Start this export.
     * @param e ActionEvent not used here
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // All checks, including the blank-path message, happen in startExport; this listener only
        // forwards the click.
        dialog.startExport();
    }
}
