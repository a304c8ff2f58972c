/*
 * Resets progress and done on the shared CustomerImportFile, then runs the whole import inside
 * execute by constructing ImportTask, and returns that object.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.BackgroundTask;

final class ImportTaskCreator extends BackgroundTask {


    private CustomerImportFile task;

    ImportTaskCreator (CustomerImportFile task)
    {
        this.task = task;
    }

    @Override
    public final Object execute()
    {
        task.progress = 0;
        task.done = false;
        return new ImportTask(task);
    }
}
