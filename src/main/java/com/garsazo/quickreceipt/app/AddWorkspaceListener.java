/*
 * Adds a workspace entry when the user confirms the add dialog. It first rejects the entry if any
 * saved workspace already has the same location or name, ignoring case. Otherwise it fills the
 * target folder in one of three ways: a copy of the bundled data folder, an existing workspace
 * folder checked in place, or a copy of a chosen database folder. Last, it can create a Windows
 * desktop shortcut, then appends the entry to the shared settings, saves them and reloads the list
 * panel.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.Workspace;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class AddWorkspaceListener implements ActionListener {
    private WorkspaceListPanel panel;

    AddWorkspaceListener(WorkspaceListPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // buildLayout is called before isConfirmed is read, and the dialog's confirmed flag
        // decides whether anything happens.
        AddWorkspaceDialog dlg = new AddWorkspaceDialog(panel.owner, panel.frame, panel.owner.translator);
        dlg.buildLayout();

        if (dlg.isConfirmed()) {
            boolean existing = false;
            // The shared settings list is read live, so the check sees every saved workspace,
            // including ones added earlier in this session.
            ArrayList workspaces = MainLauncher.dbSettings.getWorkspaces();
            for (Iterator it = workspaces.iterator(); it.hasNext();) {
                Workspace w = (Workspace)it.next();
                // Location is tested before name, and the break stops at the first clash, so only
                // one message is shown even when both clash.
                if (w.getLocation().equalsIgnoreCase(dlg.getWorkspaceLocation())) {
                    existing = true;
                    String[] message = {panel.owner.translator.getString("workspaceFrame.duplicateLocation")};
                    AccountDao.showDialog(panel.frame, panel.owner.translator.getString("workspaceFrame.workspace"), panel.owner.translator.getString("workspaceFrame.workspace"), message, null);
                    break;
                }

                if (w.getName().equalsIgnoreCase(dlg.getWorkspaceName())) {
                    existing = true;
                    String[] message = {panel.owner.translator.getString("workspaceFrame.duplicateName")};
                    AccountDao.showDialog(panel.frame, panel.owner.translator.getString("workspaceFrame.workspace"), panel.owner.translator.getString("workspaceFrame.workspace"), message, null);
                    break;
                }
            }
            
            // Every step that touches the disk runs inside the try, so an exception skips the add
            // and save below and leaves the settings unchanged.
            if (!existing) {
                try {
                    Workspace workspace = new Workspace();
                    workspace.setName(dlg.getWorkspaceName());
                    workspace.setLocation(dlg.getWorkspaceLocation());
                    
                    if (dlg.isCleanStart())
                    {
                        // On macOS the bundled data folder is taken from the resources root
                        // instead of the general data directory.
                        File source = new File(AppPaths.getDirectory("data"));
                        if (ReceiptUtils.isMac())
                            source = new File(AppPaths.getResourcesRoot(), "data");
                        FileUtil.copyTree(source, new File(workspace.getLocation()));
                    }
                    else
                    {
                        // Connect-only copies nothing; the folder must already hold the full
                        // layout, with db/qreceipt.script, db/qreceipt.properties, Folder, Report
                        // and resource.
                        if (dlg.isConnectOnly()) {
                            File storageFolder = new File(workspace.getLocation());
                            File dbFolder = new File(storageFolder, "db");

                            File dbFile = new File(dbFolder, "qreceipt.script");
                            File dbProperties = new File(dbFolder, "qreceipt.properties");
                            File docFolder = new File(storageFolder, "Folder");
                            File rptFolder = new File(storageFolder, "Report");
                            File resourceFolder = new File(storageFolder, "resource");
                            if (!storageFolder.exists() || !dbFolder.exists() || !dbFile.exists() || !dbProperties.exists() || !docFolder.exists() || !rptFolder.exists() || !resourceFolder.exists()) {
                                String[] message = {panel.owner.translator.getString("workspaceFrame.wsNotCorrect")};
                                AccountDao.showDialog(panel.frame, panel.owner.translator.getString("workspaceFrame.workspace"), panel.owner.translator.getString("workspaceFrame.workspace"), message, null);

                                // Returning here leaves the settings untouched, so an incomplete
                                // folder is never registered.
                                return;
                            }
                        } else {
                            File selectedDatabase = new File(dlg.getDatabase().getLocation());
                            // The whole folder of the chosen database is copied, including its
                            // documents, and the document folders are then reset if they are not
                            // wanted.
                            FileUtil.copyTree(selectedDatabase, new File(workspace.getLocation()));
                            if (!dlg.isCopyDocuments()) {
                                File docFolder = new File(workspace.getLocation(), "Folder");
                                File rptFolder = new File(workspace.getLocation(), "Report");
                                // Folder is cleared first so the readme copied into it below
                                // survives; the empty 0000-0000 and recycle subfolders are then
                                // recreated.
                                FileUtil.clearDirectory(docFolder);

                                File yearEndFolder = new File(docFolder, "0000-0000");
                                yearEndFolder.mkdirs();
                                File recycleFolder = new File(docFolder, "recycle");
                                recycleFolder.mkdirs();

                                // The Report readme is parked in Folder before Report is cleared,
                                // then copied back, so both folders end up with readme.txt.
                                FileUtil.copyFile(new File(rptFolder, "readme.txt"), new File(docFolder, "readme.txt"));
                                FileUtil.clearDirectory(rptFolder);
                                FileUtil.copyFile(new File(docFolder, "readme.txt"), new File(rptFolder, "readme.txt"));
                            }
                        }
                    }
 
                    if (ReceiptUtils.isWindows() && dlg.isCreateShortcut())
                    {
                       // Removes the characters Windows forbids in file names, so "A/B: Main"
                       // becomes "AB Main" for the shortcut name.
                       String workspaceName = dlg.getWorkspaceName().replaceAll("[\\\\/:*?\"<>|]", "");
                       AppHelpers.createDesktopShortcut(workspaceName, dlg.getWorkspaceLocation());
                    }
                    // The entry is only added after all disk work succeeds, and it is saved before
                    // reloadList reads the list again.
                    MainLauncher.dbSettings.getWorkspaces().add(workspace);
                    MainLauncher.dbSettings.save();
                    panel.reloadList();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
    }
}
