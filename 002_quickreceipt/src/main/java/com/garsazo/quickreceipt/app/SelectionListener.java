/*
 * Keeps the panel's shared selection state in step with the list. manager.workspace and
 * panel.selectedIndex are what the edit, remove and double-click handlers read; with nothing
 * selected they become null and -1.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.report.Workspace;

final class SelectionListener implements ListSelectionListener {

    private WorkspacePanel panel;

    SelectionListener(WorkspacePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void valueChanged(ListSelectionEvent ev) {
        // 選択された項目を設定
        panel.manager.workspace = (Workspace) panel.list.getSelectedValue();
        panel.selectedIndex = panel.list.getSelectedIndex();
    }
}
