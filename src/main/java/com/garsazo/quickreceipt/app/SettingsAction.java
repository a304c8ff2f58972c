/*
 * Each action builds a new workspace dialog for the frame with the frame's messages and lays it
 * out. No earlier dialog is reused.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SettingsAction extends AbstractAction {
    private MainFrame frame;

    SettingsAction(MainFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        final WorkspaceDialog workspaceDialog = new WorkspaceDialog(this.frame, this.frame.messages);
        workspaceDialog.buildLayout();
    }
}
