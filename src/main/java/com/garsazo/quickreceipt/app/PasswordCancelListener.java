/*
 * Cancel-button handler for PasswordDialog that does the same as the Escape action: it sets
 * confirmed to false and disposes the dialog, ending its modal wait.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordCancelListener implements ActionListener
{
    private PasswordDialog dialog;
    
    PasswordCancelListener(PasswordDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Close the dialog
        dialog.confirmed = false;
        dialog.dispose();
    }
}
