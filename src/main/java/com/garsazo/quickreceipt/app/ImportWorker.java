package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.BackgroundTask;

/**
 * Background task that resets the progress state and runs the import.
 */
final class ImportWorker extends BackgroundTask {

    private ProgressState state;

    ImportWorker(ProgressState state) {
        this.state = state;
    }

    /**
     * Imports the selected files and updates the progress state.
     */
    @Override
    public final Object doInBackground() {

        // Reset first, so a reused state does not report done before the import starts.
        state.processed = 0;
        state.done = false;

        // Create a FileImporter instance to do the work.
        return new FileImporter(state);

    }

}
