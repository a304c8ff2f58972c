package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Turns a double-click on a list row into a click on the edit button when a workspace is selected,
 * which opens the rename dialog.
 */
final class WorkspaceDoubleClickListener extends MouseAdapter {
    private WorkspaceListPanel panel;
    
    WorkspaceDoubleClickListener(WorkspaceListPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void mouseClicked(MouseEvent event)
    {
        if (event.getClickCount() == 2 && panel.owner.workspace != null) {
            panel.editButton.doClick();
        }
    }
}
