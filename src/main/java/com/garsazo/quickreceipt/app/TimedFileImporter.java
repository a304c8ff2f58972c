/*
 * Imports files inside its constructor on the calling thread. Each file is read through
 * Document2.withStatusId with the state's time value, its first line is cached, and the main frame
 * is refreshed. Progress is written into the shared TimedProgressState, which a timer polls.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.model.ReceiptCache;

final class TimedFileImporter {

    TimedFileImporter(TimedProgressState state) {

        try {

            if (state.files != null) {

                if (state.files.length > 0) {

                    for (int i = 0; i < state.files.length; i++) {

                        File file = state.files[i];
                        try {

                            String doc = Document2.withStatusId(file, state.time);

                            // The cache key joins the parent folder name and the file name with no
                            // separator, so folder inbox and file r1.txt give inboxr1.txt.
                            String key = file.getParentFile().getName() + file.getName();
                            ReceiptCache.put(key, ReceiptCache.firstLine(doc));

                            ((MainFrame) state.frame).updateDocument(file);

                            // processed holds the index of the last file imported.
                            state.processed = i;
                        } catch (Exception e) {
                            // A failing file is only printed. The loop continues, and processed
                            // keeps the index of the last file that succeeded.
                            e.printStackTrace();
                        }

                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This is set in finally so the polling timer always sees completion, even when the
            // loop throws or there are no files.
            state.done = true;
        }

    }

}
