package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

/**
 * Enables the copy-documents box and the database list in the add dialog and shows the
 * empty-folder tip in the given label.
 */
final class EmptyFolderTipListener implements ActionListener{
    private final JLabel label;
    private AddWorkspaceDialog dialog;
    
    EmptyFolderTipListener(AddWorkspaceDialog dialog, JLabel label)
    {
        this.dialog = dialog;
        this.label = label;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        dialog.copyDocumentsBox.setEnabled(true);
        dialog.databaseCombo.setEnabled(true);
        label.setText(dialog.translator.getString("workspaceFrame.tipsEmptyFolder"));
    }
}
