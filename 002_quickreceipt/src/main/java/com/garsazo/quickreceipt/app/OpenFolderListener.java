/*
 * Opens the edited workspace's folder in the system file browser through java.awt.Desktop, after
 * checking that the location names an existing directory.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.garsazo.quickreceipt.listeners.IconLoader;

final class OpenFolderListener implements ActionListener {

    private WorkspaceEditDialog dialog;

    OpenFolderListener(WorkspaceEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        try {

            File workspaceFolder = new File(this.dialog.location);
            // A missing path, or a path that is a plain file, gets a message and no open attempt.
            if (!workspaceFolder.exists() || !workspaceFolder.isDirectory()) {

                // 指定ワークスペースが存在しない旨を通知する。
                String[] mesg = { dialog.localizer
                        .getString("workspaceFrame.folderNotExists"), };

                MessageDialog messageDialog = new MessageDialog(dialog.owner,
                        dialog.localizer,
                        dialog.localizer.getString("workspaceFrame.workspace"),
                        dialog.localizer.getString("workspaceFrame.workspace"), mesg,
                        null, IconLoader.loadIcon("images/info32.png"));
                messageDialog.setVisible(true);

                return;

            }

            // Where Desktop is not supported, the click does nothing visible. Failures from open,
            // such as an IOException, are only printed by the catch below.
            if (Desktop.isDesktopSupported()) {

                Desktop desktop = Desktop.getDesktop();

                desktop.open(new File(this.dialog.location));

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
