/*
 * Lets documents be dropped on the recycle button. Each dropped file gets a random numeric name in
 * the recycle directory and is copied there and deleted, and its ".files" folder goes with it. A
 * BackupRecord saved for each file links the new name to the account matching the current folder.
 * dragEnter and dragExit highlight and restore the button. One database connection serves the
 * whole drop and is closed after the loop. The shared file list and the receipt cache are updated,
 * and the frame's whole selection goes to processDocuments.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.ToolbarButton;

final class RecycleDropTarget extends DropTarget {
    private MainFrame frame;
    private final ToolbarButton label;

    RecycleDropTarget(MainFrame frame, ToolbarButton label) {
        super();
        this.frame = frame;
        this.label = label;
    }

    @Override
    public final synchronized void dragEnter(DropTargetDragEvent dtde) {
        this.label.setForeground(ReceiptUtils.hexToColor("#0000FF"));
        this.label.setBorder(this.frame.selectedBorder);
    }

    @Override
    public final synchronized void dragExit(DropTargetEvent dte) {
        this.label.setForeground(ReceiptUtils.hexToColor("#000000"));
        this.label.setBorder(this.frame.cellBorder);
    }

    @Override
    public final synchronized void drop(DropTargetDropEvent dtde) {
        boolean sameFolder = false;
        boolean rejected = false;
        try {
            this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // 2 is the value of DnDConstants.ACTION_MOVE. The drop must be accepted before the
            // transfer data is read.
            dtde.acceptDrop(2);
            final Transferable tr = dtde.getTransferable();
            final String[] paths = ((String) tr.getTransferData(DataFlavor.stringFlavor)).split("\n");
            final ArrayList newFiles = new ArrayList();
            final ArrayList oldFiles = new ArrayList();
            Receipt account = null;
            final Connection conn = AppHelpers.openDatabase();
            try {
            // The account is the one whose file name equals the current folder's name. It stays
            // null when none matches.
            for (final Receipt accountName : (ArrayList<Receipt>) MainFrame.allAccounts) {
                if (accountName.getFileName().equals(this.frame.currentFolder.getName())) {
                    account = accountName;
                    break;
                }
            }
            String srcFolder = "";
            String tgtFolder = "";
            for (int i = 0; i < paths.length; i++) {
                final String path = paths[i];
                final File srcFile = new File(path);
                File tgtFile;
                // Math.random() times 9.9999999E7, rounded, gives 0 to 99999999; e.g. 0.5 gives
                // 50000000 and the name "50000000.pdf". The loop draws again while that name
                // exists.
                while ((tgtFile = new File(AppPaths.getDirectory("recycle"), new StringBuilder(String.valueOf(Math.round(Math.random() * 9.9999999E7))).append(".").append(ReceiptUtils.getFileExtension(srcFile)).toString())).exists()) {}
                // Unlike the target folder name, the source folder name comes only from the first
                // dropped file.
                if (srcFolder.length() == 0) {
                    srcFolder = srcFile.getParentFile().getName();
                }
                if (tgtFolder.length() == 0) {
                    tgtFolder = tgtFile.getParentFile().getName();
                }
                // Compares folder names only. If the source folder has the recycle directory's
                // name, the loop stops before anything is moved.
                if (srcFolder.equals(tgtFolder)) {
                    sameFolder = true;
                    break;
                }
                // Checked after the same-folder test, so that case ends without needing an
                // account. The exception is caught below and fails the drop.
                if (account == null) {
                    throw new IllegalStateException("No account matches the current folder");
                }
                FileUtil.copyAndDelete(srcFile, tgtFile);
                oldFiles.add(srcFile);
                newFiles.add(tgtFile);
                final File srcDataFolder = new File(srcFile.getParent(), new StringBuilder(String.valueOf(srcFile.getName())).append(".files").toString());
                FileUtil.copyTree(srcDataFolder, new File(tgtFile.getParent(), new StringBuilder(String.valueOf(tgtFile.getName())).append(".files").toString()));
                FileUtil.deleteRecursive(srcDataFolder);
                final BackupRecord backupRecord = new BackupRecord();
                backupRecord.setName(tgtFile.getName());
                backupRecord.setId(account.getRowId());
                // Each record is saved on the shared connection as soon as its file has moved.
                backupRecord.save(conn);
                ReceiptCache.rename(new StringBuilder(String.valueOf(srcFolder)).append(srcFile.getName()).toString(), new StringBuilder(String.valueOf(tgtFolder)).append(tgtFile.getName()).toString());
            }
            } finally {
                // Closes the connection even when a file in the loop throws.
                conn.close();
            }
            FileListManager.addToFileList(newFiles);
            FileListManager.removeFromFileList(oldFiles);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception fails the accepted drop (rejectDrop is only valid before acceptDrop).
            // processDocuments below still runs.
            rejected = true;
        } finally {
            this.label.setForeground(ReceiptUtils.hexToColor("#000000"));
            this.label.setBorder(this.frame.cellBorder);
        }
        if (!sameFolder) {
            // Unlike AccountDropTarget, the whole selection is passed on, because no file is
            // rejected here.
            final File[] files = this.frame.selectedFiles;
            this.frame.processDocuments(files);
        } else {
            final File[] files = new File[0];
            this.frame.processDocuments(files);
        }
        // Reports success unless an exception was caught, including the case where the loop
        // stopped on the same folder.
        dtde.dropComplete(!rejected);
    }
}
