/*
 * Creates a desktop shortcut to the edited workspace's folder, named after the workspace, and then
 * confirms this to the user with a formatted message.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.listeners.IconLoader;

final class CreateShortcutListener implements ActionListener {

    private WorkspaceEditDialog dialog;

    CreateShortcutListener(WorkspaceEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // Strips the characters \ / : * ? " < > | that Windows forbids in file names, so "Q1/Q2:
        // Tax" becomes "Q1Q2 Tax". The message shows this cleaned name, and dialog.name itself
        // stays unchanged.
        String validName = this.dialog.name.replaceAll("[\\\\/:*?\"<>|]", "");

        AppUtil.createDesktopShortcut(validName, this.dialog.location);
        String name = validName;
        String[] mesg = { dialog.localizer.getFormattedString(
                "workspaceFrame.createShortcuted", new String[] { name }) };

        MessageDialog messageDialog = new MessageDialog(dialog.owner,
                dialog.localizer, dialog.localizer.getString("workspaceFrame.workspace"),
                dialog.localizer.getString("workspaceFrame.workspace"), mesg, null,
                IconLoader.loadIcon("images/info32.png"));
        messageDialog.setVisible(true);

    }
}
