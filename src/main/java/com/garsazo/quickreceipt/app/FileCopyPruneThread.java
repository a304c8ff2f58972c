/*
 * Writes a backup of the data folder to a file and moves it to the target path. When olderCopies
 * is positive, it then deletes the oldest matching archives in the given folder so that only the
 * newest olderCopies remain.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

import com.garsazo.quickreceipt.support.BackupManager;
import com.garsazo.quickreceipt.support.FileUtil;

final class FileCopyPruneThread extends Thread {
    private final File file;
    private final File targetFile;
    private final int olderCopies;
    private final String folder;
    private final String prefix;

    FileCopyPruneThread(MainFrame frame, File file, File targetFile, int olderCopies, String folder, String prefix) {
        super();
        this.file = file;
        this.targetFile = targetFile;
        this.olderCopies = olderCopies;
        this.folder = folder;
        this.prefix = prefix;
    }

    @Override
    public final void run() {
        // Creates the backup file's parent folders first so the backup can be written there.
        this.file.getParentFile().mkdirs();
        BackupManager.createBackup(new File(MainLauncher.dataFolder), this.file, false);
        // Files.move also works across drives, where renameTo fails.
        try {
            Files.move(this.file.toPath(), this.targetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // A failed move is only printed. Pruning still runs afterwards.
            e.printStackTrace();
        }
        if (this.olderCopies > 0) {
            final ArrayList files = new ArrayList();
            FileUtil.collectFilesExcludingLocks(new File(this.folder), files);
            final ArrayList dbFileNames = new ArrayList();
            for (final File file1 : (ArrayList<File>) files) {
                final String name;
                // Only names shaped QuickReceipt-<prefix>-8 digits-6 digits.zip count. The prefix
                // is matched literally.
                if ((name = file1.getName()).matches(new StringBuilder("QuickReceipt-").append(Pattern.quote(this.prefix)).append("-\\d{8}-\\d{6}.zip").toString())) {
                    dbFileNames.add(name);
                }
            }
            if (dbFileNames.size() > 0) {
                // Plain name sorting is chronological, because every name has the same prefix
                // followed by a fixed-width yyyyMMdd-HHmmss stamp.
                Collections.sort(dbFileNames);
                // Deletes from the oldest end. For example, 7 archives with olderCopies 5 deletes
                // entries 0 and 1. With olderCopies or fewer archives the loop does not run. The
                // just-moved archive counts only if it sits in this folder under a matching name.
                for (int i = 0; i < dbFileNames.size() - this.olderCopies; i++) {
                    final String name2 = (String) dbFileNames.get(i);
                    final File f = new File(this.folder, name2);
                    f.delete();
                }
            }
        }
    }
}
