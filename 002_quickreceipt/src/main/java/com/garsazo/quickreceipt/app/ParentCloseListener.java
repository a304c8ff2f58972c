/*
 * OK button and Enter handler for a message dialog owned by another dialog; it disposes only the
 * message dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ParentCloseListener implements ActionListener
{
    private MessageDialog dialog;

    ParentCloseListener(MessageDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.dispose();
    }
}
