/*
 * When an action fires, sets the color of the owning AccountDialog's account to "-green".
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GreenHighlightListener implements ActionListener {
    private AccountDialog owner;

    GreenHighlightListener(AccountDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.account.setColor("-green");
    }
}
