package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape action for MessageDialog. It disposes without calling any button listener.
 */
final class MessageEscapeAction extends AbstractAction
{
    private MessageDialog dialog;

    MessageEscapeAction(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.dispose();
    }
}
