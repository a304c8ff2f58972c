/*
 * Creates a Windows desktop shortcut for the workspace shown in the rename dialog, then tells the
 * user its name in a message box.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.AccountDao;

final class CreateShortcutListener implements ActionListener{
    private WorkspaceNameDialog dialog;
    
    CreateShortcutListener(WorkspaceNameDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The shortcut uses the dialog's stored name, which is the original name unless Save has
        // replaced it, with Windows-forbidden file name characters removed.
        String workspaceName = dialog.name.replaceAll("[\\\\/:*?\"<>|]", "");
        AppHelpers.createDesktopShortcut(workspaceName, dialog.folderPath);
        String[] message = {dialog.messages.getFormatted("workspaceFrame.createShortcuted", new String[]{workspaceName})};
        AccountDao.showDialog(dialog.frame, dialog.messages.getString("workspaceFrame.workspace"), dialog.messages.getString("workspaceFrame.workspace"), message, null);
    }
}
