/*
 * OK-button handler that hands the click to PasswordDialog.verifyPassword, which decides whether
 * the dialog closes as confirmed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordOkListener implements ActionListener
{
    private PasswordDialog dialog;
    
    PasswordOkListener(PasswordDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        dialog.verifyPassword();
    }
}
