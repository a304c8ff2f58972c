/*
 * Escape-key action for a message dialog owned by a frame; it just disposes the dialog and sets no
 * result flag.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction2 extends AbstractAction
{
    private MessageDialog dialog;

    EscapeKeyAction2(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.dispose();
    }
}
