package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
* Exit the export dialog here and record that we didn't export...
*/
final class ProgressCancelListener implements ActionListener {
    private ProgressExportDialog dialog;

    /**
     * Create this cancel listener.
     */
    ProgressCancelListener(ProgressExportDialog d) {
        this.dialog = d; 	
    }

    /**
     * Exit this dialog normally.
     * @param e ActionEvent not used here
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Shared cancel path with Escape and window closing, so all three leave done false.
        dialog.cancel();
    }
}
