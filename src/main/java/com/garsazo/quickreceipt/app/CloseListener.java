/*
 * Button listener that only disposes the PasswordChangeDialog it was given, changing no other
 * state on that dialog before it closes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener
{
    private PasswordChangeDialog frame;
    
    CloseListener(PasswordChangeDialog frame)
    {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Close the dialog
        frame.dispose();
    }
}
