/*
 * Trims the shared receipt cache when it holds more than maxEntries entries, then marks it ready
 * and wakes threads waiting on ReceiptCache.lock, such as CacheSaver. Eviction runs in two passes.
 * The first removes entries whose 9-character key prefix matches no file name of the receipts
 * loaded with status "OK". The second removes entries of those receipts themselves. Each pass
 * stops once the size is at the limit or two seconds have passed since run began.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.support.DatabaseException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CacheCleaner implements Runnable {
    private ReceiptCache cache;

    public CacheCleaner(ReceiptCache c) {
        cache = c;
    }

    @Override
    public final void run() {
        long startTime = System.currentTimeMillis();
        // At or below the limit nothing is evicted, but the ready signal at the end is still sent.
        if (ReceiptCache.entries.size() > cache.maxEntries) {
            Connection conn = null;
            List<Receipt> documents = new ArrayList<Receipt>();
            try {
                conn = AppHelpers.openDatabase();
                documents = (ArrayList<Receipt>) Receipt.loadMatching(
                        conn, "OK");
            } catch (Exception de) {
                // listByStatus passes a DatabaseException on without declaring it
                de.printStackTrace();
            } finally {
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (SQLException ce) {
                        ce.printStackTrace();
                    }
                }
            }
            // Filled in reverse of the loaded order, so the second pass evicts the last-loaded
            // receipt first. If loading failed, the list is empty and the first pass treats every
            // eligible key as unmatched.
            ArrayList<String> validFileNames = new ArrayList<>();
            // traverse backwards
            for (int i = documents.size() - 1; i >= 0; i--) {
                validFileNames.add(documents.get(i).getFileName());
            }

            // loop thru the cache to verify still valid files
            ArrayList cacheKeys = new ArrayList();
            // Iterates a snapshot of the keys because removePrefix changes entries during the
            // loop.
            cacheKeys.addAll(ReceiptCache.entries.keySet());
            for (Iterator i = cacheKeys.iterator(); i.hasNext(); ) {
                String key = (String)i.next();
                // Keys of 9 characters or fewer and keys starting with "recycle" are never evicted
                // here. For a key "ABCDEFGHIJ.x" the prefix is "ABCDEFGHI", and every key sharing
                // it is removed at once.
                if (key.length() > 9 && !key.startsWith("recycle")) {
                    String prefix = key.substring(0, 9);
                    if (!validFileNames.contains(prefix)) {
                        ReceiptCache.removePrefix(prefix);
                    }
                }
                // The two-second budget is measured from the start of run, so time spent loading
                // receipts counts against it.
                if (ReceiptCache.entries.size() <= cache.maxEntries) {
                    // cache entries reduced to the level
                    break;
                } else if (System.currentTimeMillis() - startTime > 2000) {
                    // time limit reached
                    break;
                }
            }

            // if cache still over limit, remove entries of valid documents
            for (int i = 0; i < validFileNames.size(); i++) {
                String prefix = validFileNames.get(i);
                ReceiptCache.removePrefix(prefix);
                if (ReceiptCache.entries.size() <= cache.maxEntries) {
                    // cache entries reduced to the level
                    break;
                } else if (System.currentTimeMillis() - startTime > 2000) {
                    // time limit reached
                    break;
                }
            }
        }
        synchronized (ReceiptCache.lock) {
            ReceiptCache.ready = true;
            ReceiptCache.lock.notifyAll();
        }
    }
}
