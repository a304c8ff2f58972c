/*
 * Renames the selected workspace. It opens the modal edit dialog and, on save, checks the new name
 * against the other stored workspaces. It then writes the name into the selected entry, persists
 * the configuration and refreshes the list. When the renamed entry is the current workspace, the
 * configuration's current name follows the rename and the main frame reloads the workspace.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.report.Workspace;

final class EditWorkspaceListener implements ActionListener {
    private WorkspacePanel panel;

    EditWorkspaceListener(WorkspacePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {

        if (panel.manager.workspace != null) {

            WorkspaceEditDialog dialog = new WorkspaceEditDialog(
                    panel.manager, panel.owner, panel.manager.strings,
                    panel.manager.workspace);
            // buildUi shows the modal dialog and returns only after it is disposed, so isSaved
            // reflects the way the user closed it.
            dialog.buildUi();
            if (dialog.isSaved()) {

                // 重複チェック
                Iterator it = MainLauncher.workspaceConfig.getWorkspaces().iterator();
                int index = 0;
                while (it.hasNext()) {
                    Workspace w = (Workspace) it.next();

                    // index++ counts every entry, and the entry at selectedIndex is skipped so a
                    // workspace never clashes with itself. With selectedIndex 1, entries 0, 2, 3
                    // and so on are compared, ignoring case.
                    if (index++ != panel.selectedIndex
                            && w.getName().equalsIgnoreCase(dialog.getWorkspaceName())) {

                        // 同一のnameが既に存在しているので、変更を中止する。
                        String[] mesg = { panel.manager.strings
								.getString("workspaceFrame.duplicateName") };

                        MessageDialog messageDialog = new MessageDialog(
                                panel.owner, panel.manager.strings,
								panel.manager.strings
                                        .getString("workspaceFrame.workspace"),
								panel.manager.strings
                                        .getString("workspaceFrame.workspace"), mesg,
                                null, IconLoader.loadIcon("images/info32.png"));
                        messageDialog.setVisible(true);

                        return;
                    }
                }

                // This must be decided before setName, because the comparison uses the old name.
                boolean currentChanged = false;
                if (panel.manager.workspace.getName().equals(
                        MainLauncher.workspaceConfig.getCurrentWorkspaceName())) {
                    currentChanged = true;
                }

                // 変更したら保存する。
                panel.manager.workspace.setName(dialog.getWorkspaceName());

                MainLauncher.workspaceConfig.getWorkspaces().set(panel.selectedIndex,
                        panel.manager.workspace);

                if (currentChanged) {

                    MainLauncher.workspaceConfig.setCurrentWorkspaceName(dialog.getWorkspaceName());
                }

                MainLauncher.workspaceConfig.save();

                panel.refresh();

                // The reload runs after save and refresh so that it sees the stored new name.
                // panel.owner must be a MainFrame for this cast to succeed.
                if (currentChanged) {

                    ((MainFrame) panel.owner).reloadWorkspace();

                }
            }
        }

    }
}
