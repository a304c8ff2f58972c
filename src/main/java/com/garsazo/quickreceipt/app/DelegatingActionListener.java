/*
 * Forwards a button press to the welcome dialog's saveAndClose and keeps no state apart from the
 * dialog reference.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DelegatingActionListener implements ActionListener {

    private WelcomeDialog owner;

    DelegatingActionListener(WelcomeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {

        this.owner.saveAndClose();

    }

}
