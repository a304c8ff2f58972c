/*
 * Start-button handler for a dialog without confirmStart. After the user confirms the selected
 * workspace, it copies the license file into that workspace and records the workspace name and
 * location in MainLauncher.dbSettings, then saves them. It then closes the dialog and launches the
 * workspace asynchronously.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.FileUtil;

final class StartWorkspaceListener implements ActionListener
{
    private StartWorkspaceDialog dialog;
    
    StartWorkspaceListener(StartWorkspaceDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	// Does nothing while no workspace is selected.
    	if (dialog.selectedWorkspace != null) {
    		String message = dialog.messages.getString("workspaceFrame.startWorkspaceConfirm1")
    			+ dialog.selectedWorkspace.getName() + dialog.messages.getString("workspaceFrame.startWorkspaceConfirm2");

    		// Confirm
    		OptionDialog dialog2 = new OptionDialog(dialog.ownerFrame, 
                dialog.messages, message, dialog.messages.getString("workspaceFrame.confirmation"));

    		if (dialog2.show() == JOptionPane.YES_OPTION) {
				// The steps run in order; if any throws, the rest are skipped, the trace is
				// printed and the error text is shown in a message box.
				try {
					// Copy the license file into the workspace
					FileUtil.copyFile(new File(AppPaths.getDirectory("license.properties")),
						new File(dialog.selectedWorkspace.getLocation(), "license.properties"));
                    
                    // Update database settings
                    MainLauncher.dbSettings.setCurrentName(dialog.selectedWorkspace.getName());
                    MainLauncher.dbSettings.setCurrentLocation(dialog.selectedWorkspace.getLocation());
                    MainLauncher.dbSettings.save();
                    
                    // The dialog is disposed before the launch, so it stays closed even if
                    // launching throws afterwards.
                    dialog.dispose();
                    
                    // Launch the selected workspace
                    MainLauncher launcher = new MainLauncher();
                    // The started flag is not set on this path.
                    launcher.launchAsync(new String[0], dialog.selectedWorkspace);
				}
				catch (Exception x) {
					x.printStackTrace();
					JOptionPane.showMessageDialog(null, x.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
    }
}
