package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape-key action for the add dialog: it clears the confirmed flag before disposing, so the
 * caller adds no workspace.
 */
final class CancelWorkspaceAction extends AbstractAction {
    private AddWorkspaceDialog dialog;

    CancelWorkspaceAction(AddWorkspaceDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        dialog.confirmed = false;
        dialog.dispose();
    }
}
