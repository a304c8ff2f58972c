/*
 * Bound to the Esc key of the workspace dialog, it closes the dialog and then ends the whole JVM
 * with status 0.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
* Exit action for use with Esc key
 */
final class ExitAction extends AbstractAction {
    private WorkspaceStartDialog dialog;

    ExitAction(WorkspaceStartDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
        System.exit(0);
    }
}
