package com.garsazo.quickreceipt.app;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This handles updates from the export job as they take place.
 */
final class ExportTimerListener implements ActionListener {
    private ProgressExportDialog dialog;

    /**
     * Create a new monitor for the export job when it's running.
     */
    ExportTimerListener(ProgressExportDialog d) {
        this.dialog = d;
    }

    
    /**
     * Monitor the progress of this job.
     * @param e ActionEvent we ignore this
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Values are plotted against a maximum of getBatchCount, so progress is expected in
        // batches.
        int progress = dialog.task.getProgress();
 
        // update the progress bar...
        dialog.progressBar.setValue(progress);
        
        //  see if done...
        if (dialog.task.isFinished()) {
            // On finish: beep, stop ticking, restore the inherited cursor, then dispose; done is
            // set before the modal caller resumes.
            Toolkit.getDefaultToolkit().beep();
            dialog.t.stop();
            dialog.setCursor(null);
            
            // user done...
            dialog.dispose();

            // flag export done...
            dialog.done = true;
        }
    }
}
