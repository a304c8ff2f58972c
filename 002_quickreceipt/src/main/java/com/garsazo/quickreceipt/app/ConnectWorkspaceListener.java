package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the "connect to existing workspace" radio button.
 * This disables copy options when connecting to an existing workspace.
 */
final class ConnectWorkspaceListener implements ActionListener {
    private AddWorkspaceDialog dialog;


    ConnectWorkspaceListener(AddWorkspaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Connecting uses the existing folder as it is, so the copy options are cleared and
        // disabled and the source goes back to the first entry.
        dialog.copyDocumentsBox.setSelected(false);
        dialog.copyDocumentsBox.setEnabled(false);
        dialog.sourceCombo.setSelectedIndex(0);
        dialog.sourceCombo.setEnabled(false);
    }
}
