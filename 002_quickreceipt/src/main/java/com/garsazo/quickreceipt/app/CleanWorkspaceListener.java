package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the "clean workspace" radio button.
 * This disables copy options when starting with a clean workspace.
 */
final class CleanWorkspaceListener implements ActionListener {
    private AddWorkspaceDialog dialog;


    CleanWorkspaceListener(AddWorkspaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // A clean start copies nothing, so the documents box is unticked and disabled and the
        // source is reset to the first entry.
        dialog.copyDocumentsBox.setSelected(false);
        dialog.copyDocumentsBox.setEnabled(false);
        dialog.sourceCombo.setSelectedIndex(0);
        dialog.sourceCombo.setEnabled(false);
    }
}
