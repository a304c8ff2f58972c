/*
 * Keeps the dialog's selected workspace in step with the list: every selection change, without
 * checking whether it is still adjusting, copies the current selected value, which is null when
 * nothing is selected.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.report.Workspace;

final class WorkspaceSelectionListener implements ListSelectionListener {
    private WorkspaceListPanel panel;

    WorkspaceSelectionListener(WorkspaceListPanel panel){
        this.panel = panel;
    }

    /**
     * Implements a ListSelectionListener method
     * @see javax.swing.event.ListSelectionListener
     */
    @Override
    public final void valueChanged(ListSelectionEvent e) {
        Workspace workspace = (Workspace)panel.list.getSelectedValue();
        panel.dialog.selectedWorkspace = workspace;
    }
}
