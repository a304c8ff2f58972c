package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.BackgroundTask;

/**
 * Runs the export job in the background.
 */
final class ExportJobStarter extends BackgroundTask {
    private ExportTask task;

    /**
     * Create a new background task starter for the export job.
     * @param task ExportTask the kind of task that handles the export
     */
    ExportJobStarter(ExportTask task) {
        this.task = task;
    }
    
    /**
     * Do something in the background.
     * @return Object optional object if work produces a result we can use later
     */
    @Override
    public final Object doWork() {
        // Resets the shared counters before the exporter is built, so the timer reads this run's
        // values.
        task.progress = 0;
        task.finished = false;
        return new ItemListExporter(task);
    }
}
