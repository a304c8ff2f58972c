/*
 * Swing action tied to one AccountDialog: on any action it sets the dialog's saved flag to false,
 * then disposes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the dialog without marking it as saved.
 */
final class CancelAction4 extends AbstractAction
{
    private AccountDialog dialog;

    CancelAction4(final AccountDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        // Set before dispose, so the flag is already false by the time the dialog is gone.
        this.dialog.saved = false;
        this.dialog.dispose();
    }
}
