/*
 * Escape-key action for a message dialog whose owner is another dialog; it disposes only the
 * message dialog itself.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ParentEscapeKeyAction extends AbstractAction
{
    private MessageDialog dialog;

    ParentEscapeKeyAction(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.dispose();
    }   
}
