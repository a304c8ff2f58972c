/*
 * Absent keys read as "". Values whose fields are joined by ":_:_:" can be parsed for a timestamp
 * in field 1 and a status in field 3. refresh fills the map for one folder with five CacheLoader
 * threads and stamps the folder under a CACHE_<folder>_TS key. CacheCleaner trims the map and sets
 * ready, and CacheSaver waits for ready before writing.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Process-wide static map from string keys to string values, persisted to resource/cache.dat by
 * CacheSaver and read back by load(). The loader threads and the Swing thread share it, so the
 * methods that read or change it hold the class lock.
 */
public final class ReceiptCache {
    /**
     * Returned by getStatus when a key is absent or carries no parsable status.
     */
    public static long defaultStatus = -99999;
    /**
     * Guarded by lock: set by CacheCleaner and waited on by CacheSaver.
     */
    public static boolean ready = false;
    static HashMap entries = new HashMap();
    static Object lock = new Object();
    /**
     * An instance field; CacheCleaner reads it through the instance it was given.
     */
    int maxEntries = 50000;

    public static synchronized void put(String key, String value) {
        entries.put(key, value);
    }

    /**
     * Absent keys give "", never null; rename relies on this to skip empty copies.
     */
    public static synchronized String get(String key) {
        if (entries.containsKey(key)) {
            return (String) entries.get(key);
        } else {
            return "";
        }
    }

    public static synchronized void remove(String key) {
        entries.remove(key);
    }

    public static synchronized boolean contains(String key) {
        return entries.containsKey(key);
    }

    public static void startSaver() {
        CacheSaver cacheSaver = new CacheSaver();
        cacheSaver.start();
    }

    /**
     * entries is replaced only after readObject succeeds; a missing or unreadable file leaves the
     * current map unchanged.
     */
    public static void load() {
        FileInputStream fis = null;
        try {
            fis =
                new FileInputStream(new File(AppPaths.getDirectory("resource"),
                                             "cache.dat"));

            ObjectInputStream ois =
            new ObjectInputStream(fis);
            entries = (HashMap) ois.readObject();
            ois.close();
        } catch (IOException e) {
        } catch (ClassNotFoundException cnfe) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Scans a snapshot of every key, so each call costs time in proportion to the cache size.
     */
    public static synchronized void removePrefix(String prefix) {
        ArrayList keys = new ArrayList();
        keys.addAll(entries.keySet());
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            String key = (String)i.next();
            if (key.startsWith(prefix)) {
                entries.remove(key);
            }
        }
    }

    /**
     * Reloads only when the folder's newest modification time is not earlier than its stored
     * stamp. Example: 12 files give spanSize 3 and slices [0,3), [3,6), [6,9), [9,12) and [12,15),
     * and the last loader returns at once. join waits for all loaders before the new stamp is
     * written, and the stamp is also written when loading is skipped.
     */
    public static void refresh(File folder, ArrayList files) {
        long modTime = FileUtil.latestModifiedTime(folder);
        long cacheTime = 0;
        if (contains("CACHE_" + folder.getName() + "_TS")) {
            cacheTime =
                    Long.parseLong(get("CACHE_" + folder.getName() + "_TS"));
        }
        boolean stamps;
        if (modTime < cacheTime) {
            stamps = true;
        } else {
            stamps = false;
        }
        if (!stamps) {
            Thread[] threads = new Thread[5];
            for (int i = 0; i < 5; i++) {
                int spanSize = files.size() / 5 + 1;
                CacheLoader loader = new CacheLoader(folder.getName(), files,
                        i * spanSize, (i + 1) * spanSize);
                Thread loaderThread = new Thread(loader);
                threads[i] = loaderThread;
            }
            for (int i = 0; i < 5; i++) {
                threads[i].start();
            }
            for (int i = 0; i < 5; i++) {
                try {
                    threads[i].join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        put("CACHE_" + folder.getName() + "_TS",
                System.currentTimeMillis() + "");
    }

    /**
     * An empty old value is not copied, but the old key is always removed.
     */
    public static void rename(String oldName, String newName) {
        String oldContent = get(oldName);
        if (oldContent.length() > 0) {
            put(newName, oldContent);
        }
        remove(oldName);
    }

    public static String readFile(File f) throws IOException {
        return FileUtil.readFirstLine(f);
    }

    /**
     * Returns "" when there is no newline or it is the first character; "a\nb" gives "a".
     */
    public static String firstLine(String line) {
        String retVal = "";
        if (line.indexOf("\n") > 0) {
            retVal = line.substring(0, line.indexOf("\n"));
        }
        return retVal;
    }

    /**
     * Field 1 must be in the Timestamp.valueOf format yyyy-mm-dd hh:mm:ss; an absent key gives
     * null.
     */
    public static Timestamp getTimestamp(String key) {
        if (entries.containsKey(key)) {
            String val = get(key);
            String[] splitArr =
                val.split(":_:_:", -1);
            return Timestamp.valueOf(splitArr[1]);
        }
        return null;
    }

    public static long getStatus(String key) {
        long status = defaultStatus;
        if (entries.containsKey(key)) {
            String val = get(key);
            // "STATUS-" must appear after index 0. Field 3 then loses its 7-character "STATUS-"
            // prefix, so "STATUS-4" gives 4. Parse errors are logged and defaultStatus is kept.
            if (val.indexOf("STATUS-") > 0) {
                try {
                    String[] splitArr =
                        val.split(":_:_:", -1);
                    status = Long.parseLong(splitArr[3].substring(7));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }

    public static int size() {
        return entries.size();
    }
}
