/*
 * Removes the selected workspace from the configuration after confirmation, optionally deleting
 * its content from disk first. Removing the workspace in current use is refused with a message,
 * and with no selection nothing happens. The entry is removed by selectedIndex, which relies on
 * the list order matching the order of MainLauncher.workspaceConfig.getWorkspaces(), as
 * WorkspacePanel builds it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.IconLoader;

final class RemoveWorkspaceListener implements ActionListener {
    private WorkspacePanel panel;

    RemoveWorkspaceListener(WorkspacePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // The test is an exact name match against the current workspace name. The null check lets
        // an empty selection fall through to the second test, which then does nothing.
        if (panel.manager.workspace != null && panel.manager.workspace.getName().equals(
                MainLauncher.workspaceConfig.getCurrentWorkspaceName())) {

            // 現在使用中のワークスペースは削除不可。
            String[] mesg = { panel.manager.strings.getString("workspaceFrame.workspaceUsing") };

            MessageDialog messageDialog = new MessageDialog(panel.owner,
                    panel.manager.strings,
                    panel.manager.strings.getString("workspaceFrame.workspace"),
                    panel.manager.strings.getString("workspaceFrame.workspace"), mesg,
                    null, IconLoader.loadIcon("images/info32.png"));
            messageDialog.setVisible(true);

            return;
        }

        if (panel.manager.workspace != null) {

            RemoveWorkspaceDialog dialog = new RemoveWorkspaceDialog(panel.manager,
                    panel.owner, panel.manager.strings,
                    panel.manager.workspace);
            dialog.showDialog();
            if (dialog.isConfirmed()) {

                // Only the listed subfolders and files are deleted. The final File.delete of the
                // location directory itself succeeds only when nothing else remains inside it.
                if (dialog.deleteContent) {
                    FileUtils2.deleteDirectory(new File(panel.manager.workspace.getLocation(), "db"));
                    FileUtils2.deleteDirectory(new File(panel.manager.workspace.getLocation(), "Folder"));
                    FileUtils2.deleteDirectory(new File(panel.manager.workspace.getLocation(), "log"));
                    FileUtils2.deleteDirectory(new File(panel.manager.workspace.getLocation(), "Report"));
                    FileUtils2.deleteDirectory(new File(panel.manager.workspace.getLocation(), "resource"));
                    FileUtils2.deleteDirectory(new File(panel.manager.workspace.getLocation(), "temp"));
                    FileUtils2.deleteDirectory(new File(panel.manager.workspace.getLocation(), "temp2"));
                    new File(panel.manager.workspace.getLocation(), "Disclaimer.txt").delete();
                    new File(panel.manager.workspace.getLocation(), "license.properties")
                            .delete();
                    new File(panel.manager.workspace.getLocation(), "Readme.txt").delete();
                    new File(panel.manager.workspace.getLocation()).delete();
                }

                // The entry is dropped whether or not content was deleted. The configuration is
                // then saved and the list rebuilt.
                MainLauncher.workspaceConfig.getWorkspaces().remove(panel.selectedIndex);

                MainLauncher.workspaceConfig.save();

                panel.refresh();

            }
        }

    }
}
