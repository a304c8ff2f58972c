/*
 * Action bound to the unmodified O key in a message dialog owned by another dialog; it disposes
 * that message dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ParentOkKeyAction extends AbstractAction
{
    private MessageDialog dialog;

    ParentOkKeyAction(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.dispose();
    }   
}
