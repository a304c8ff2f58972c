package com.garsazo.quickreceipt.app;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.model.Receipt2;

/**
 * Handles checking database and obtaining progress while it's doing work.
 */
public final class ItemExportTask {
    int progress;
    int batchCount;
    boolean finished;
    /**
     * Items per batch; shared by all tasks since it is static.
     */
    private static int batchSize = 600;
    File file;
    String format;
    ArrayList items;

    /**
     * Create a new export operation in the database.
     */
    public ItemExportTask(File file, String format) {
        this.items = new ArrayList();
        this.progress = 0;
        this.finished = false;
        this.file = file;
        this.format = format;
        try {
            // Items are loaded here, before the background job starts, so the batch count is known
            // when the progress bar is sized.
            Connection c = AppHelpers.openDatabase();
            // see how large list we are dealing with so we can set size of
            //  the progress bar correctly...
            try {
                items = Receipt2.loadAll(c);
            } finally {
                c.close();
            }
            // The +1 below always adds a batch: 0 or 599 items give 1, 600 give 2, 1200 give 3.
            // add 1 to the batch count to round up...
            batchCount = items.size() / batchSize + 1;
        } catch (SQLException se) {
            // A failed load marks the task finished with batchCount 0 and an empty item list.
            se.printStackTrace();
            finished = true;
        }
    }
    
    /**
     * Get the number of steps required to do this job.
     * @return int the number of iterations for this export
     */
    public final int getBatchCount() {
        return batchCount;
    }
    
    /**
     * Get the current progress of this export.
     * @return int the current cursor of the batch size that is the amount done
     */
    public final int getProgress() {
        return progress;
    }

    /**
     * See if job is finished.
     * @return boolean true if this operation has finished
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * Cancel the work going on here.
     * @param mayInterruptIfRunning boolean we ignore this value since we stop here
     */
    public final void cancel(boolean mayInterruptIfRunning) {
        // Only sets the flag; the parameter has no effect.
        finished = true;
    }
}
