/*
 * Copies the list's current selection into the dialog's selectedWorkspace on every selection
 * event.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.model.Workspace;

final class WorkspaceSelectionListener2 implements ListSelectionListener
{
    private WorkspaceListPanel2 listPanel;
    
    WorkspaceSelectionListener2(WorkspaceListPanel2 listPanel)
    {
        this.listPanel = listPanel;
    }
    
    @Override
    public final void valueChanged(ListSelectionEvent e)
    {
    	// getSelectedValue returns null when the selection is empty, which makes both Start
    	// handlers do nothing until a workspace is picked again.
    	listPanel.dialog.selectedWorkspace = (Workspace) listPanel.list.getSelectedValue();
	}
}
