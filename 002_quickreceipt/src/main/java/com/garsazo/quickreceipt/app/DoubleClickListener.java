/*
 * Turns a double-click on the workspace list into a press of the panel's edit button, so it runs
 * the same EditWorkspaceListener path. Single clicks are ignored, and so is any click while no
 * workspace is selected.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickListener extends MouseAdapter {
    private WorkspacePanel panel;

    DoubleClickListener(WorkspacePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            if (panel.manager.workspace != null) {
                panel.editButton.doClick();
            }
        }
    }
}
