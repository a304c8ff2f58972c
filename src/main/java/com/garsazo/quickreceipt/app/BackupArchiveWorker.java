/*
 * Builds a timestamped zip backup of the data folder off the event thread, then closes the given
 * dialog.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JDialog;
import javax.swing.SwingWorker;

import com.garsazo.quickreceipt.support.BackupManager;

final class BackupArchiveWorker extends SwingWorker {
    private final String prefix;
    private final String folder;
    private final JDialog dialog;

    BackupArchiveWorker(MainFrame frame, String prefix, String folder, JDialog dialog) {
        super();
        this.prefix = prefix;
        this.folder = folder;
        this.dialog = dialog;
    }

    @Override
    protected final void done() {
        // Runs on the event thread after doInBackground ends, whether it returned or threw, so the
        // dialog is always closed.
        this.dialog.dispose();
    }

    @Override
    protected final Object doInBackground() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss");
        final String timeStamp = sdf.format(Calendar.getInstance().getTime());
        // The name is "QuickReceipt-", the prefix, then a 15-character yyyyMMdd-HHmmss stamp and
        // ".zip". This is the shape FileCopyPruneThread matches when pruning.
        final String zipFileName = new StringBuilder("QuickReceipt-").append(this.prefix).append("-").append(timeStamp).append(".zip").toString();
        final File outputFile = new File(this.folder, zipFileName);
        // The archive is written in the temp directory first, so the target folder only receives
        // the finished file.
        final File tempFile = new File(MainLauncher.tempDir.toFile(), zipFileName);
        BackupManager.createBackupWithWorker(new File(MainLauncher.dataFolder), tempFile, false, this);
        // renameTo can fail, for example across drives. Files.move then replaces any existing
        // file, and an IOException is rethrown unchecked so the worker ends with that exception.
        if (!tempFile.renameTo(outputFile)) {
            try {
                Files.move(tempFile.toPath(), outputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return null;
    }
}
