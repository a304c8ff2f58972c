package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.BackgroundTask;

/**
 * Runs the export job in the background.
 */
final class ExportJobStarter extends BackgroundTask {
    private ItemExportTask task;

    /**
     * Create a new background task starter for the export job.
     * @param task ItemExportTask the kind of task that handles the export
     */
    ExportJobStarter(ItemExportTask task) {
        this.task = task;
    }
    
    /**
     * Do something in the background.
     * @return Object optional object if work produces a result we can use later
     */
    @Override
    public final Object doInBackground() {
        // Resets the shared counters before the exporter is built, so the timer reads this run's
        // values.
        task.progress = 0;
        task.finished = false;
        return new ItemListExporter(task);
    }
}
