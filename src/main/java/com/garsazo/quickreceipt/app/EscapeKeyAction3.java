package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape-key action for the rename dialog, bound in its constructor; like Cancel, it clears
 * changed and closes the dialog.
 */
final class EscapeKeyAction3 extends AbstractAction{
    private WorkspaceNameDialog dialog;
    
    EscapeKeyAction3(WorkspaceNameDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        dialog.changed = false;
        dialog.dispose();
    }
}
