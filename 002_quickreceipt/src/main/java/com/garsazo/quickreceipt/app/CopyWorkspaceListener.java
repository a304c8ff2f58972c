package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the "copy from existing workspace" radio button.
 * This enables copy options when copying from an existing workspace.
 */
final class CopyWorkspaceListener implements ActionListener {
    private AddWorkspaceDialog dialog;


    CopyWorkspaceListener(AddWorkspaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // This only enables the options; the source keeps its current selection and the box stays
        // unticked until the user ticks it.
        dialog.copyDocumentsBox.setEnabled(true);
        dialog.sourceCombo.setEnabled(true);
    }
}
