/*
 * Records the delete-content choice in the remove dialog: when its radio button is selected, the
 * dialog's deleteContent flag becomes true, and otherwise the flag is left alone.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class DeleteContentListener implements ActionListener {
    private RemoveWorkspaceDialog dialog;
    private final JRadioButton button;


    DeleteContentListener(RemoveWorkspaceDialog dialog, JRadioButton button) {
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (this.button.isSelected()) {
            dialog.deleteContent = true;
        }
    }
}
