/*
 * Lets the user drop selected documents onto an account's toolbar button. Each file whose
 * extension the account accepts is copied into the account's folder and then deleted, and its
 * companion ".files" folder goes with it. dragEnter and dragExit highlight and restore the button.
 * drop checks authorization, reads the newline-separated paths, moves the files, then updates the
 * shared file list and the receipt cache. Files the account does not accept are counted and
 * reported in a dialog, and the frame's selection without them is handed to processDocuments.
 * Dropping into the folder the files already sit in stops the loop, and an empty list is
 * processed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.ArrayList;

import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.ToolbarButton;

final class AccountDropTarget extends DropTarget {
    private MainFrame frame;
    private final ToolbarButton label;
    /**
     * The account whose folder receives the files and whose category decides which extensions are
     * accepted.
     */
    private final Receipt account;

    AccountDropTarget(MainFrame frame, ToolbarButton label, Receipt account) {
        super();
        this.frame = frame;
        this.label = label;
        this.account = account;
    }

    @Override
    public final synchronized void dragEnter(DropTargetDragEvent dtde) {
        // Blue text and the selected border mark the button as the drag target until dragExit or
        // the end of drop restores black text and the cell border.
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
        // Dropped files whose extension the account does not accept. Their count picks the dialog
        // text after the loop.
        final ArrayList rejectedFiles = new ArrayList();
        final ArrayList newFiles = new ArrayList();
        // oldFiles and newFiles grow in step, one pair per moved file, so the file list can also
        // be updated after a failure partway through.
        final ArrayList oldFiles = new ArrayList();
        boolean dropAccepted = false;
        boolean dropFailed = false;
        try {
            // If authorization fails, the drop is rejected and the method returns before the
            // dialogs and processDocuments. The finally block still restores the button.
            if (!this.account.ensureAuthorized(this.frame, this.frame.messages)) {
                dtde.rejectDrop();
                this.label.setForeground(ReceiptUtils.hexToColor("#000000"));
                this.label.setBorder(this.frame.cellBorder);
                return;
            }
            this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The drop has to be accepted before the transfer data is read.
            dtde.acceptDrop(DnDConstants.ACTION_MOVE);
            dropAccepted = true;
            final Transferable tr = dtde.getTransferable();
            // The payload format comes from FileTransferHandler: absolute paths separated by
            // line breaks.
            final String[] paths = ((String) tr.getTransferData(DataFlavor.stringFlavor)).split("\n");
            String srcFolder = "";
            String tgtFolder = "";
            for (int i = 0; i < paths.length; i++) {
                final String path = paths[i];
                final File srcFile = new File(path);
                if (this.account.isInCategory(ReceiptUtils.getFileExtension(srcFile))) {
                    File tgtFile;
                    // Finds a free target name by prefixing "0" until no file exists. For example,
                    // if a.pdf is taken it tries 0a.pdf, then 00a.pdf.
                    for (tgtFile = new File(this.account.getFile(), srcFile.getName()); tgtFile.exists(); tgtFile = new File(this.account.getFile(), new StringBuilder("0").append(tgtFile.getName()).toString())) {}
                    // The source folder name is taken from each file, the target folder name from
                    // the first accepted file.
                    srcFolder = srcFile.getParentFile().getName();
                    if (tgtFolder.length() == 0) {
                        tgtFolder = tgtFile.getParentFile().getName();
                    }
                    // Dropping onto the folder a file already sits in ends the loop. Files moved
                    // before it stay moved, and the file list below is still updated for them.
                    if (srcFile.getAbsoluteFile().getParentFile().equals(tgtFile.getAbsoluteFile().getParentFile())) {
                        sameFolder = true;
                        break;
                    }
                    FileUtil.copyAndDeleteStrict(srcFile, tgtFile);
                    oldFiles.add(srcFile);
                    newFiles.add(tgtFile);
                    // The document's companion folder, its name plus ".files", is copied to match
                    // the new name and the original is removed.
                    final File srcDataFolder = new File(srcFile.getParent(), new StringBuilder(String.valueOf(srcFile.getName())).append(".files").toString());
                    FileUtil.copyTreeStrict(srcDataFolder, new File(tgtFile.getParent(), new StringBuilder(String.valueOf(tgtFile.getName())).append(".files").toString()));
                    FileUtil.deleteRecursive(srcDataFolder);
                    // Cache keys join the folder name and the file name with no separator, e.g.
                    // folder "A" and "x.pdf" give "Ax.pdf".
                    ReceiptCache.rename(new StringBuilder(String.valueOf(srcFolder)).append(srcFile.getName()).toString(), new StringBuilder(String.valueOf(tgtFolder)).append(tgtFile.getName()).toString());
                } else {
                    rejectedFiles.add(srcFile);
                }
            }
            // The file list is updated after the whole loop completes, or in the catch block for
            // the files already moved.
            FileListManager.removeFromFileList(oldFiles);
            FileListManager.addToFileList(newFiles);
        } catch (Exception e) {
            // An exception marks the drop as failed and is shown. The dialogs, processDocuments
            // and dropComplete below still run.
            if (dropAccepted) {
                FileListManager.removeFromFileList(oldFiles);
                FileListManager.addToFileList(newFiles);
            }
            dropFailed = true;
            e.printStackTrace();
            new MessageBoxThread(this.frame, e.toString()).start();
        } finally {
            this.label.setForeground(ReceiptUtils.hexToColor("#000000"));
            this.label.setBorder(this.frame.cellBorder);
        }
        if (!sameFolder) {
            // One rejected file gets a fixed message. More than one gets a message formatted with
            // the count, e.g. "3". With zero rejected files no dialog is shown.
            if (rejectedFiles.size() == 1) {
                final String message = this.frame.messages.getString("accountFrame.oneDocumentNotDragged");
                final String[] content = { message };
                AccountDao.showDialog(this.frame, this.frame.messages.getString("accountFrame.folder"), this.frame.messages.getString("accountFrame.folder"), content, null);
            } else if (rejectedFiles.size() > 1) {
                final String message = this.frame.messages.getFormatted("accountFrame.numberDocumentNotDragged", new String[] { new StringBuilder().append(rejectedFiles.size()).toString() });
                final String[] content = { message };
                AccountDao.showDialog(this.frame, this.frame.messages.getString("accountFrame.folder"), this.frame.messages.getString("accountFrame.folder"), content, null);
            }
            // Keeps the frame's selected files that were not rejected, in their order; e.g. 5
            // selected with 2 rejected gives 3 entries. Matching uses File.equals, so a selected
            // path must equal the dropped path to be left out.
            final File[] files = new File[this.frame.selectedFiles.length - rejectedFiles.size()];
            int idx = 0;
            for (int j = 0; j < this.frame.selectedFiles.length; j++) {
                if (!rejectedFiles.contains(this.frame.selectedFiles[j])) {
                    files[idx++] = this.frame.selectedFiles[j];
                }
            }
            this.frame.processDocuments(files);
        } else {
            final File[] files = new File[0];
            this.frame.processDocuments(files);
        }
        // Reports success unless an exception was caught, even when files were rejected or the
        // loop stopped on the same folder.
        dtde.dropComplete(!dropFailed);
    }
}
