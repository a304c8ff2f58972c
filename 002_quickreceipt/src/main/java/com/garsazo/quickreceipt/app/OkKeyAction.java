/*
 * Action that MessageDialog binds to the unmodified O key; it disposes the dialog directly,
 * whatever custom OK listener was supplied.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OkKeyAction extends AbstractAction
{
    private MessageDialog dialog;

    OkKeyAction(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.dispose();
    }
}
