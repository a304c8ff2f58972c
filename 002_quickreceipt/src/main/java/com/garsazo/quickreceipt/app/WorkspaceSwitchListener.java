/*
 * Switches the application to the workspace selected in the workspace dialog, after some checks
 * and a confirmation. Nothing happens without a selection. Switching is refused when the launcher
 * was started from a workspace argument or when the selection is already the current workspace.
 * After the user confirms, the main frame is torn down and the license file is copied into the
 * target folder. The new current workspace is then saved to the config, and a fresh launcher
 * starts with it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.report.AppPaths;

final class WorkspaceSwitchListener implements ActionListener {
    private WorkspaceDialog workspacePanel;


    WorkspaceSwitchListener(WorkspaceDialog workspacePanel) {
        this.workspacePanel = workspacePanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ChoiceDialog dialog;
        if (workspacePanel.workspace != null) {
            if (MainLauncher.fromWorkspaceArg) {
                String s[] = new String[] {workspacePanel.strings.translate("workspaceFrame.workspaceDisable")};
                MessageDialog messageDialog = new MessageDialog(workspacePanel.owner, workspacePanel.strings, workspacePanel.strings.translate("workspaceFrame.workspace"), workspacePanel.strings.translate("workspaceFrame.workspace"), s, null, IconLoader.loadIcon("images/info32.png"));
                messageDialog.setVisible(true);
                return;
            }
            // The match ignores case, so a selection named shop counts as current when the config
            // holds Shop.
            if (workspacePanel.workspace.getName().equalsIgnoreCase(MainLauncher.workspaceConfig.getCurrentName())) {
                String s[] = new String[] {workspacePanel.strings.translate("workspaceFrame.workspaceUsingNow")};
                MessageDialog messageDialog = new MessageDialog(workspacePanel.owner, workspacePanel.strings, workspacePanel.strings.translate("workspaceFrame.workspace"), workspacePanel.strings.translate("workspaceFrame.workspace"), s, null, IconLoader.loadIcon("images/info32.png"));
                messageDialog.setVisible(true);
                return;
            }
            dialog = new ChoiceDialog(workspacePanel.owner, workspacePanel.strings, workspacePanel.strings.translate("workspaceFrame.confirmSwitch"), workspacePanel.strings.translate("workspaceFrame.confirmation"));
            // Only a result of 0 from the choice dialog proceeds; any other result changes
            // nothing.
            if (dialog.showChoice() == 0) {
                try {
                    // The frame is disposed before the license copy and the config save, so those
                    // steps run with no main window showing.
                    workspacePanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    ((MainFrame) workspacePanel.owner).progressBar();
                    ((MainFrame) workspacePanel.owner).removeAll();
                    ((MainFrame) workspacePanel.owner).dispose();
                    // Carry the license over, store the new current workspace and restart with it
                    FileUtils2.copyFile(new File(AppPaths.resolve("license.properties")),
                            new File(workspacePanel.workspace.getLocation(), "license.properties"));
                    // The config is saved before MainFrame.reset and the relaunch, and the
                    // relaunch is given the same workspace object.
                    MainLauncher.workspaceConfig.setCurrentName(workspacePanel.workspace.getName());
                    MainLauncher.workspaceConfig.setCurrentLocation(workspacePanel.workspace.getLocation());
                    MainLauncher.workspaceConfig.save();
                    MainFrame.reset();
                    MainLauncher mainLauncher = new MainLauncher();
                    mainLauncher.startOnEventThread(new String[0], workspacePanel.workspace);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
