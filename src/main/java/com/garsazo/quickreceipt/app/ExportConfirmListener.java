package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import com.garsazo.quickreceipt.support.AccountDao;

/*
* Show a message dialog if something is missing in the export panel...
*/
final class ExportConfirmListener implements ActionListener {
    /**
     * The dialog whose path field this listener checks and whose confirmed flag it sets.
     */
    private FileExportDialog dialog;

    /**
     * Create the confirm listener for the export dialog.
     */
    ExportConfirmListener(FileExportDialog d) {
        this.dialog = d;
    }

    /**
     * Confirm the export and exit.
     * @param e ActionEvent not used here
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // see if a path was chosen...
        if (dialog.pathField.getText().trim().length() == 0) {
            // pop the tip dialog...
            String title = "";
            // A blank or whitespace-only path keeps the export dialog open and only shows a tip;
            // confirmed is not changed.
            title = dialog.messages.getString("documentFrame.export");
            String[] body = new String[1];
            body[0] = dialog.messages.getString("tip.exportClickBrowse");
            JFrame owner = new JFrame();
            AccountDao.showDialog(owner, title, dialog.messages.getString("documentFrame.export"), body, null);
            owner.dispose();
         } else {
            // make sure we quit the dialog nicely...
            dialog.dispose();
            // record that we confirmed
            dialog.confirmed = true;
        }
    }
}
