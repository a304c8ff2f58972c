/*
 * Opens a fresh settings dialog on each click, owned by the panel's frame and using the panel's
 * string table.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsListener implements ActionListener {
    private WorkspacePanel panel;

    SettingsListener(WorkspacePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        SettingsDialog dialog;
        dialog = new SettingsDialog(panel.owner, panel.manager.strings);
        dialog.buildAndShow();
    }
}
