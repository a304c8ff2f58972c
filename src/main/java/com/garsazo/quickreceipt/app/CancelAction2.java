/*
 * Swing action that cancels a PasswordDialog: it clears the dialog's confirmed flag and then
 * disposes it, so isConfirmed reports false afterwards.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction2 extends AbstractAction
{
    private PasswordDialog dialog;
    
    CancelAction2(PasswordDialog dialog)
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
