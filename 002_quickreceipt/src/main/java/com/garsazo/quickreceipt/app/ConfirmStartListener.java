/*
 * Handles the start button when the dialog only needs a confirmation: if a workspace is selected,
 * it asks the user to confirm it by name, and on acceptance it closes the dialog and sets the
 * dialog's confirmed flag instead of launching anything.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmStartListener implements ActionListener {
    private WorkspaceStartDialog dialog;
    ConfirmStartListener(WorkspaceStartDialog dialog) {
        this.dialog = dialog;
    }
    /** Invoked when an action occurs. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (dialog.selectedWorkspace != null) {
            // Display confirmation message
            String mesg = dialog.messages.getString("workspaceFrame.startWorkspaceConfirm1") +
                    dialog.selectedWorkspace.getName() +
                    dialog.messages.getString("workspaceFrame.startWorkspaceConfirm2");
            ChoiceDialog yesOrNo = new ChoiceDialog(dialog.owner, dialog.messages,
                    mesg, dialog.messages.getString("workspaceFrame.confirmation"));
            int response = yesOrNo.showChoice();
            // A choice of 0 is taken as acceptance; any other value leaves the dialog open and
            // confirmed unchanged.
            if (response == 0) {
                dialog.dispose();
                dialog.confirmed = true;
            }
        }
    }
}
