/*
 * Start button handler used when the workspace dialog launches directly. With a workspace
 * selected, it asks for confirmation by name. On acceptance it copies the license file into the
 * workspace folder, then records the workspace name and folder in the shared launcher
 * configuration and saves it. After that it closes the dialog and starts the main application for
 * that workspace.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.report.AppPaths;

final class StartWorkspaceListener implements ActionListener {
    private WorkspaceStartDialog dialog;
    StartWorkspaceListener(WorkspaceStartDialog dialog) {
        this.dialog = dialog;
    }
    /** Invoked when an action occurs. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // With no selection, including one cleared in the list, the click does nothing.
        if (dialog.selectedWorkspace != null) {
            String mesg = dialog.messages.getString("workspaceFrame.startWorkspaceConfirm1") +
                    dialog.selectedWorkspace.getName() +
                    dialog.messages.getString("workspaceFrame.startWorkspaceConfirm2");
            ChoiceDialog yesOrNo = new ChoiceDialog(dialog.owner, dialog.messages,
                    mesg, dialog.messages.getString("workspaceFrame.confirmation"));
            int response = yesOrNo.showChoice();
            if (response == 0) {
                // The steps run in order inside one try; if any step throws, the trace is printed
                // and the later steps are skipped, so a failed copy leaves the configuration
                // unsaved and the dialog open.
                try {
                    // Copy the license file to the selected workspace folder
                    FileUtils2.copyFile(
                              new File(AppPaths.getFilePath("license.properties")),
                              new File(dialog.selectedWorkspace.getFolder(),
                                       "license.properties"));
                    // Save the selected workspace
                    MainLauncher.workspaceConfig.setName(dialog.selectedWorkspace.getName());
                    MainLauncher.workspaceConfig.setFolder(dialog.selectedWorkspace.getFolder());
                    MainLauncher.workspaceConfig.save();
                    dialog.dispose();
                    // Start the main application
                    MainLauncher main = new MainLauncher();
                    String[] args = {};
                    main.startOnEventThread(args, dialog.selectedWorkspace);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
