/*
 * Persists the receipt cache once it is ready. It blocks on ReceiptCache.lock until ready is set,
 * stamps CACHE_TS with the current time, then serializes a copy of the map to resource/cache.dat,
 * which ReceiptCache.load reads back.
 */
package com.garsazo.quickreceipt.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;

final class CacheSaver extends Thread {
    CacheSaver() {
    }

    @Override
    public final void run() {
        try {
            // wait until the cache is ready
            synchronized (ReceiptCache.lock) {
                // Looping on the flag covers spurious wakeups and the ignored interrupts, so
                // nothing is saved before ready is set.
                while (!ReceiptCache.ready) {
                    try {
                        ReceiptCache.lock.wait();
                    } catch (InterruptedException ex) {
                        // Do nothing.
                    }
                }
            }

            // save data cache
            ReceiptCache.put("CACHE_TS", System.currentTimeMillis() + "");
            HashMap saveData;
            // The map is copied under the class lock, which the synchronized accessors also hold,
            // so they cannot change it during the copy.
            synchronized (ReceiptCache.class) {
                saveData = new HashMap(ReceiptCache.entries);
            }

            FileOutputStream fos =
                new FileOutputStream(new File(AppPaths.getDirectory("resource"),
                                              "cache.dat"));
            ObjectOutputStream oos =
                new ObjectOutputStream(fos);

            oos.writeObject(saveData);
            oos.close();
        } catch (IOException e) {
        }
    }
}
