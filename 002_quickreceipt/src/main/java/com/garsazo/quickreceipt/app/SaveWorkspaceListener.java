/*
 * Checks the add dialog's name and location. If both are present, it copies the form state into
 * the dialog's result fields and closes the dialog confirmed. A missing value shows a message and
 * returns, leaving the dialog open for correction.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.report.Workspace;

/**
 * Action listener for the save button in AddWorkspaceDialog.
 * This validates the input and confirms the dialog if valid.
 */
final class SaveWorkspaceListener implements ActionListener {
    private AddWorkspaceDialog dialog;


    SaveWorkspaceListener(AddWorkspaceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // A name made only of spaces counts as empty because of the trim.
        if (dialog.nameField.getText().trim().length() == 0) {
            String string[] = new String[] {dialog.messages.translate("workspaceFrame.nameRequired")};
            MessageDialog messageDialog = new MessageDialog(dialog.owner, dialog.messages,
                    dialog.messages.translate("workspaceFrame.add"),
                    dialog.messages.translate("workspaceFrame.add"), string, null,
                    IconLoader.loadIcon("images/info32.png"));
            messageDialog.setVisible(true);
            return;
        }

        if (dialog.locationField.getText().trim().length() == 0) {
            String string[] = new String[] {dialog.messages.translate("workspaceFrame.locationRequired")};
            MessageDialog messageDialog = new MessageDialog(dialog.owner, dialog.messages,
                    dialog.messages.translate("workspaceFrame.add"),
                    dialog.messages.translate("workspaceFrame.add"), string, null,
                    IconLoader.loadIcon("images/info32.png"));
            messageDialog.setVisible(true);
            return;
        }

        // Values are stored trimmed, so " Shop " is saved as "Shop".
        dialog.workspaceName = dialog.nameField.getText().trim();
        dialog.workspaceLocation = dialog.locationField.getText().trim();
        dialog.cleanStart = dialog.cleanRadio.isSelected();
        dialog.connectExisting = dialog.connectRadio.isSelected();
        dialog.copyDocuments = dialog.copyDocumentsBox.isSelected();
        // Read in every mode, not only copy mode, and the cast expects each entry in the list to
        // be a Workspace.
        dialog.copySource = (Workspace)dialog.sourceCombo.getSelectedItem();
        // Set only after all fields are copied; dispose then ends showDialog's modal wait.
        dialog.confirmed = true;
        dialog.dispose();
    }
}
