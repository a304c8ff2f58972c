/*
 * Default OK handler that MessageDialog uses when no primary listener is given; it simply disposes
 * the message dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseOnActionListener implements ActionListener
{
    private MessageDialog dialog;

    CloseOnActionListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.dispose();
    }
}
