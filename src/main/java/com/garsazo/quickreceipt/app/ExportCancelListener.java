package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
* Exit the export dialog here and record that we didn't export...
*/
final class ExportCancelListener implements ActionListener {
    private FileExportDialog dialog;

    /**
     * Create this cancel listener.
     */
    ExportCancelListener(FileExportDialog d) {
        this.dialog = d; 	
    }

    /**
     * Exit this dialog normally.
     * @param e ActionEvent not used here
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Disposing ends the modal wait in showDialog; confirmed is set within the same event,
        // before the caller resumes.
        dialog.dispose();
        dialog.confirmed = false;
    }
}
