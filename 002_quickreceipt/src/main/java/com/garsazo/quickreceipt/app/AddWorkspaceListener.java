/*
 * Adds a workspace entry from the add dialog. Once the user confirms, the chosen name and location
 * are checked against every stored workspace. The folder is then prepared in one of three ways: a
 * fresh copy of the bundled data folder, a structure check of an existing folder, or a copy of
 * another workspace. Only after that is the entry appended to MainLauncher.workspaceConfig, saved,
 * and the WorkspacePanel list refreshed. A failed check shows a MessageDialog and returns before
 * the configuration is touched. The dialog, string table and owner frame are all reached through
 * the panel given to the constructor.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.Workspace;

final class AddWorkspaceListener implements ActionListener {
    private WorkspacePanel panel;

    AddWorkspaceListener(WorkspacePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {

        AddWorkspaceDialog dialog = new AddWorkspaceDialog(panel.manager,
                panel.owner, panel.manager.strings);
        dialog.showDialog();
        // An unconfirmed dialog ends the handler with nothing changed on disk or in the
        // configuration.
        if (dialog.isConfirmed()) {

            // 重複チェック
            // 同一のlocationや同一のnameは認めない。
            Iterator it = MainLauncher.workspaceConfig.getWorkspaces().iterator();
            // Stops at the first clash, and for each stored workspace the location is tested
            // before the name. Both tests ignore case, so "C:\WS" and "c:\ws" count as the same
            // location, and "Home" and "home" as the same name.
            while (it.hasNext()) {
                Workspace w = (Workspace) it.next();
                if (w.getLocation().equalsIgnoreCase(dialog.getWorkspaceLocation())) {

                    // 同一のlocationが既に存在しているので、追加を中止する。
                    String[] mesg = { panel.manager.strings
                            .getString("workspaceFrame.duplicateLocation") };

                    MessageDialog messageDialog = new MessageDialog(
                            panel.owner, panel.manager.strings,
                            panel.manager.strings
                                    .getString("workspaceFrame.workspace"),
                            panel.manager.strings
                                    .getString("workspaceFrame.workspace"), mesg,
                            null, IconLoader.loadIcon("images/info32.png"));
                    messageDialog.setVisible(true);

                    // Returning here leaves both the configuration and the disk untouched.
                    return;
                }

                if (w.getName().equalsIgnoreCase(dialog.getWorkspaceName())) {

                    // 同一のnameが既に存在しているので、追加を中止する。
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

            // An IOException from any copy step lands in the catch below, which only prints it.
            // Because add and save come last, the entry is then not recorded, and files copied
            // before the failure stay where they are.
            try {

                // choose clean start then copy data folder from installation
                // folder.
                // choose connect then check the structure of an existing
                // workspace.
                // otherwise take an exact copy from an existing
                // location.
                Workspace workspace = new Workspace();
                workspace.setName(dialog.getWorkspaceName());
                workspace.setLocation(dialog.getWorkspaceLocation());

                if (dialog.isCleanStart()) {

                    // Clean Start
                    // Create an empty workspace from installation
                    // folder/data.

                    File defaultSrc = new File(AppPaths.getPath("data"));
                    // On macOS the bundled data folder is taken from the base directory instead of
                    // from AppPaths.getPath("data").
                    if (ReceiptUtils.isMac()) {
                        defaultSrc = new File(AppPaths.getBaseDirectory(), "data");
                    }
                    File destination = new File(workspace.getLocation());

                    FileUtils2.copyDirectory(defaultSrc, destination);

                } else if (dialog.isConnectExisting()) {

                    // Connect to an existing.

                    boolean validated = true;

                    File workspaceSrc = new File(workspace.getLocation());
                    File dbFolder = new File(workspaceSrc, "db");

                    File scriptFile = new File(dbFolder, "qreceipt.script");
                    File propertiesFile = new File(dbFolder,
                            "qreceipt.properties");

                    File folderFolder = new File(workspaceSrc, "Folder");
                    File reportFolder = new File(workspaceSrc, "Report");
                    File resourceFolder = new File(workspaceSrc, "resource");

                    // The && short-circuits, so once one check fails the later exists calls are
                    // skipped. Any single missing item, such as the Report folder, rejects the
                    // whole folder. The files are only checked for presence, never read.
                    validated = validated && workspaceSrc.exists();
                    validated = validated && dbFolder.exists();
                    validated = validated && scriptFile.exists();
                    validated = validated && propertiesFile.exists();
                    validated = validated && folderFolder.exists();
                    validated = validated && reportFolder.exists();
                    validated = validated && resourceFolder.exists();

                    if (!validated) {
                        // 指定ワークスペースが正しくない旨を通知する。
                        String[] mesg = { panel.manager.strings
                                .getString("workspaceFrame.wsNotCorrect"), };

                        MessageDialog messageDialog = new MessageDialog(
                                panel.owner, panel.manager.strings,
                                panel.manager.strings
                                        .getString("workspaceFrame.workspace"),
                                panel.manager.strings
                                        .getString("workspaceFrame.workspace"), mesg,
                                null, IconLoader.loadIcon("images/info32.png"));
                        messageDialog.setVisible(true);

                        // A rejected folder is never added, and nothing on disk was changed for
                        // it.
                        return;
                    }

                } else {

                    // Copy existing
                    // Copy workspace folder
                    File source = new File(dialog.getCopySource().getLocation());
                    File destination = new File(workspace.getLocation());

                    FileUtils2.copyDirectory(source, destination);

                    // The copy is always taken in full first; the document folders are emptied
                    // afterwards only when the user chose not to keep documents.
                    if (!dialog.isCopyDocuments()) {
                        // When copy documents checkbox is off, delete folder
                        // and report files then add one empty folder.
                        File folderFolder = new File(workspace.getLocation(), "Folder");
                        File reportFolder = new File(workspace.getLocation(), "Report");

                        FileUtils2.cleanDirectory(folderFolder);
                        File newFolder = new File(folderFolder, "0000-0000");
                        newFolder.mkdirs();
                        File recycleFolder = new File(folderFolder, "recycle");
                        recycleFolder.mkdirs();
                        // Report/readme.txt is copied into Folder before Report is cleaned; in the
                        // reverse order the file would be lost. It is then copied back, so both
                        // folders end up with a readme. Folder also gets the empty 0000-0000 and
                        // recycle subfolders.
                        FileUtils2.copyFile(new File(reportFolder, "readme.txt"),
                                new File(folderFolder, "readme.txt"));

                        FileUtils2.cleanDirectory(reportFolder);
                        FileUtils2.copyFile(
                                new File(folderFolder, "readme.txt"),
                                new File(reportFolder, "readme.txt"));
                    }
                }

                // The entry is appended only after the folder work succeeded. It is then
                // persisted, and the panel rebuilds its list from the saved configuration.
                MainLauncher.workspaceConfig.getWorkspaces().add(workspace);
                MainLauncher.workspaceConfig.save();

                panel.refresh();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
