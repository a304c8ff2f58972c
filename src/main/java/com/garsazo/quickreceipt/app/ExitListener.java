/*
 * Close-button handler for the start workspace dialog; it disposes the dialog and terminates the
 * JVM with status 0, so the caller never resumes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener
{
    private StartWorkspaceDialog dialog;
    
    ExitListener(StartWorkspaceDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Close the dialog and exit
        dialog.dispose();
        System.exit(0);
    }
}
