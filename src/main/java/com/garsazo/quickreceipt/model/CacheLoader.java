/*
 * Caches what ReceiptCache.readFile returns for each document file in one slice [start, end) of a
 * shared file list, so several loaders can split one folder between threads.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CacheLoader implements Runnable {
    private ArrayList files = new ArrayList();
    private int start = 0;
    private int end = 0;
    private String folderName;

    public CacheLoader(String folderName, ArrayList files, int start, int end) {
        this.files = files;
        this.start = start;
        this.end = end;
        this.folderName = folderName;
    }

    @Override
    public final void run() {
        List docTypes =
                Arrays.asList(NumberSequence.DOC_TYPES);
        for (int i = start; i < end; i++) {
            try {
                // ReceiptCache.refresh rounds slice sizes up, so the last slices can reach past
                // the list; reaching its end stops this loader.
                if (i >= files.size()) {
                    return;
                }
                // Only the entry's name is used: the path is rebuilt under the Folder directory
                // and folderName, and files no longer there are skipped.
                File file =
                    new File(AppPaths.getDirectory("Folder"),
                             folderName + File.separator + ((File)files.get(i)).getName());
                if (file.exists() && file.isFile()) {
                    String extension =
                        ReceiptUtils.getFileExtension(file).toLowerCase();
                    if (docTypes.contains(extension)) {
                        // Keys are folderName and the file name joined without a separator; keys
                        // already cached are not read again.
                        String key = folderName + file.getName();
                        if (!ReceiptCache.contains(key)) {
                            ReceiptCache.put(key, ReceiptCache.readFile(file));
                        }
                    }
                }
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
    }
}
