/*
 * Removes the selected workspace from the saved list after the user confirms. The current
 * workspace can never be removed. The user can choose to drop only the list entry or also delete
 * the workspace's known files and folders from disk. Either way the entry at the panel's selected
 * index is removed, the settings are saved and the list is reloaded.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.FileUtil;

final class RemoveWorkspaceListener implements ActionListener {
    private WorkspaceListPanel panel;
    
    RemoveWorkspaceListener(WorkspaceListPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The workspace in use is matched by exact name against the stored current name; it is
        // refused before any dialog opens.
        if (panel.owner.workspace != null && panel.owner.workspace.getName().equals(MainLauncher.dbSettings.getCurrentName())) {
            String[] message = {panel.owner.translator.getString("workspaceFrame.workspaceUsing")};
            AccountDao.showDialog(panel.frame, panel.owner.translator.getString("workspaceFrame.workspace"), panel.owner.translator.getString("workspaceFrame.workspace"), message, null);
            return;
        }
        if (panel.owner.workspace != null) {
            OptionDialog dlg = new OptionDialog(panel.frame, panel.owner.translator, panel.owner.translator.getString("workspaceFrame.confirmDelete"), panel.owner.translator.getString("workspaceFrame.remove") + " - " + panel.owner.workspace.getName(), panel.owner.translator.getString("workspaceFrame.deleteOnly"), panel.owner.translator.getString("workspaceFrame.deleteContent"));
            dlg.enableDelete();
            // Nothing is removed unless show returns 0.
            if (dlg.show() == 0) {
                // Option 2 deletes the workspace's known subfolders and files; any other option
                // only removes the list entry and leaves the disk alone.
                if (dlg.getSelectedOption() == 2) {
                    // Cursor type 3 is the AWT wait cursor, shown while folders are deleted; type
                    // 0 below restores the default cursor.
                    panel.owner.setCursor(new Cursor(3));
                    FileUtil.deleteRecursive(new File(panel.owner.workspace.getLocation(), "db"));
                    FileUtil.deleteRecursive(new File(panel.owner.workspace.getLocation(), "Folder"));
                    FileUtil.deleteRecursive(new File(panel.owner.workspace.getLocation(), "log"));
                    FileUtil.deleteRecursive(new File(panel.owner.workspace.getLocation(), "Report"));
                    FileUtil.deleteRecursive(new File(panel.owner.workspace.getLocation(), "resource"));
                    FileUtil.deleteRecursive(new File(panel.owner.workspace.getLocation(), "temp"));
                    FileUtil.deleteRecursive(new File(panel.owner.workspace.getLocation(), "temp2"));
                    new File(panel.owner.workspace.getLocation(), "Disclaimer.txt").delete();
                    new File(panel.owner.workspace.getLocation(), "license.properties").delete();
                    new File(panel.owner.workspace.getLocation(), "Readme.txt").delete();
                    // File.delete only removes an empty directory, so the workspace folder itself
                    // stays if it holds anything not listed above.
                    new File(panel.owner.workspace.getLocation()).delete();
                }
                panel.owner.setCursor(new Cursor(0));
                // Removing by index relies on selectedIndex still matching owner.workspace, which
                // the selection listener sets together.
                MainLauncher.dbSettings.getWorkspaces().remove(panel.selectedIndex);
                MainLauncher.dbSettings.save();
                panel.reloadList();
            }
        }   
    }
}
