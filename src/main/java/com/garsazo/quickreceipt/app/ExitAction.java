/*
 * Escape-key action for the start workspace dialog that disposes the dialog and then ends the
 * whole program with exit status 0.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExitAction extends AbstractAction
{
    private StartWorkspaceDialog dialog;
    
    ExitAction(StartWorkspaceDialog dialog)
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
