package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordEnterListener implements ActionListener
{
    private PasswordDialog dialog;
    
    PasswordEnterListener(PasswordDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Enter in the password field acts like the OK button
        dialog.verifyPassword(); 
    }
}
