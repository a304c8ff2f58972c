package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel button handler for the rename dialog; clearing changed before disposing makes isChanged
 * false, so the caller renames nothing.
 */
final class CancelWorkspaceListener implements ActionListener {
    private WorkspaceNameDialog dialog;
    
    CancelWorkspaceListener(WorkspaceNameDialog dialog)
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
