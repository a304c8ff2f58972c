/*
 * Counterpart of the delete-content listener: when its radio button is selected it sets the remove
 * dialog's deleteContent flag back to false, and otherwise changes nothing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class DeleteOnlyListener implements ActionListener {
    private RemoveWorkspaceDialog dialog;
    private final JRadioButton button;


    DeleteOnlyListener(RemoveWorkspaceDialog dialog, JRadioButton button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (button.isSelected()) {
            dialog.deleteContent = false;
        }
    }
}
