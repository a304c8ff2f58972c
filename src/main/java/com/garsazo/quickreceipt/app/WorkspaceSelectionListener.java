/*
 * Copies the list's selected workspace and row index into the shared panel state that the edit,
 * remove and double-click handlers read.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.model.Workspace;

final class WorkspaceSelectionListener implements ListSelectionListener {
    private WorkspaceListPanel panel;
    
    WorkspaceSelectionListener(WorkspaceListPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void valueChanged(ListSelectionEvent event)
    {
        // When the selection is cleared, this stores null and the index becomes -1, so the edit
        // and remove buttons do nothing.
        panel.owner.workspace = (Workspace)panel.list.getSelectedValue();
        panel.selectedIndex   = panel.list.getSelectedIndex();
    }
}
