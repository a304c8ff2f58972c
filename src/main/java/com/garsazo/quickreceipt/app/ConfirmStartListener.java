/*
 * Start-button handler for a StartWorkspaceDialog built with confirmStart set. It asks the user to
 * confirm the selected workspace and, on yes, closes the dialog and marks it started. The caller
 * then acts on isStarted and getSelectedWorkspace.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class ConfirmStartListener implements ActionListener
{
    private StartWorkspaceDialog dialog;
    
    ConfirmStartListener(StartWorkspaceDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Nothing happens until a workspace has been selected in the list.
        if (dialog.selectedWorkspace != null) {
            String message = dialog.messages.getString("workspaceFrame.startWorkspaceConfirm1")
                + dialog.selectedWorkspace.getName() + dialog.messages.getString("workspaceFrame.startWorkspaceConfirm2");

            // Confirm
            OptionDialog dialog2 = new OptionDialog(dialog.ownerFrame, 
                dialog.messages, message, dialog.messages.getString("workspaceFrame.confirmation"));

            // Only a YES_OPTION result closes the dialog; any other answer leaves it open.
            if (dialog2.show() == JOptionPane.YES_OPTION) {
                dialog.dispose();
                dialog.started = true;
            }
        }
    }
}
