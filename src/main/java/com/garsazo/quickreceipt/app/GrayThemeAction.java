package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On click, applies the "-gray" theme to the account of the dialog.
 */
final class GrayThemeAction implements ActionListener {

    private AccountDialog dialog;
    
    GrayThemeAction(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        dialog.account.setColor("-gray");
    }
}
