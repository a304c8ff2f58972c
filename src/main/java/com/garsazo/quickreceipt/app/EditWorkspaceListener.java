/*
 * Renames the selected workspace through the modal rename dialog. It rejects a new name that
 * matches any saved workspace, ignoring case. It writes the entry back at the panel's selected
 * index and saves the settings. If the renamed workspace is the current one, it also updates the
 * stored current name.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.AccountDao;

final class EditWorkspaceListener implements ActionListener {
    private WorkspaceListPanel panel;  
    
    EditWorkspaceListener(WorkspaceListPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // owner.workspace is set by the list's selection listener and is null while nothing is
        // selected.
        if (panel.owner.workspace != null) {
            WorkspaceNameDialog dlg = new WorkspaceNameDialog(panel.owner, panel.frame, panel.owner.translator, panel.owner.workspace);
            dlg.showDialog();
            if (dlg.isChanged()) {
                boolean existing = false;
                boolean using = false;
                // The current-workspace test uses the old name, so it must run before setName
                // changes it.
                if (panel.owner.workspace.getName().equals(MainLauncher.dbSettings.getCurrentName())) {
                    using = true;
                }
                ArrayList temp = MainLauncher.dbSettings.getWorkspaces();
                for (Iterator c = temp.iterator(); c.hasNext();) {
                    Workspace w = (Workspace)c.next();
                    // The new name is compared with every entry, including the one being renamed;
                    // an edit that only changes letter case never gets here, because Save reports
                    // no change in that case.
                    if (w.getName().equalsIgnoreCase(dlg.getWorkspaceName())) {
                        existing = true;
                        String[] message = {panel.owner.translator.getString("workspaceFrame.duplicateName")};
                        AccountDao.showDialog(panel.frame, panel.owner.translator.getString("workspaceFrame.workspace"), panel.owner.translator.getString("workspaceFrame.workspace"), message, null);
                        break;
                    }
                }

                if (!existing) {
                    panel.owner.workspace.setName(dlg.getWorkspaceName());
                    // selectedIndex and owner.workspace come from the same selection event, so
                    // this overwrites the entry that was edited.
                    MainLauncher.dbSettings.getWorkspaces().set(panel.selectedIndex, panel.owner.workspace);
                    if (using) {
                        MainLauncher.dbSettings.setCurrentName(dlg.getWorkspaceName());
                    }
                    MainLauncher.dbSettings.save();
                    panel.reloadList();

                    // Saved first, then reloaded. The frame must be a MainFrame when the
                    // current workspace is renamed.
                    if (using)
                        ((MainFrame)panel.frame).loadWorkspace();
                }
            }
        }       
    }
}
