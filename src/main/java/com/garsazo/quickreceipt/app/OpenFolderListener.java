/*
 * Opens the workspace folder from the rename dialog in the system file browser, or shows a
 * not-found message if it is missing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.garsazo.quickreceipt.support.AccountDao;

final class OpenFolderListener implements ActionListener{
    private WorkspaceNameDialog dialog;
    
    OpenFolderListener(WorkspaceNameDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        try {
            File newFolder = new File(dialog.folderPath);

            // A path that exists but is a plain file gets the same not-found message as a missing
            // one.
            if (newFolder.exists() && newFolder.isDirectory()) {
                // If the desktop API is unsupported, the click does nothing and shows no message.
                if (Desktop.isDesktopSupported())
                {
                    Desktop desktop = Desktop.getDesktop();
                    desktop.open(new File(dialog.folderPath));
                }
            } else {
                String[] message = {dialog.messages.getString("workspaceFrame.folderNotExists")};
                AccountDao.showDialog(dialog.frame, dialog.messages.getString("workspaceFrame.workspace"), dialog.messages.getString("workspaceFrame.workspace"), message, null);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
   }
}
