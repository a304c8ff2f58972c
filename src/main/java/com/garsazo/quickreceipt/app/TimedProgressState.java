package com.garsazo.quickreceipt.app;

import java.io.File;

import javax.swing.JFrame;

/**
 * Progress shared between TimedImportWorker, which writes processed and done, and the dialog's
 * timer, which reads them.
 */
public final class TimedProgressState {

    private int total;
    volatile int processed;
    volatile boolean done;
    File[] files;
    long time;
    JFrame frame;

    /**
     * Constructor called from {@link TimedProgressDialog#showProgressDialog()}.
     *
     * @param parentFrame main frame for access to relevant GUI component
     * @param files files to be imported
     * @param milSec value passed on to the document loader
     */
    public TimedProgressState(JFrame parentFrame, File[] files, long milSec) {

        this.files = files;
        this.time = milSec;
        this.processed = 0;
        this.done = false;
        // The total is fixed at construction. A null files array throws here.
        this.total = this.files.length;
        this.frame = parentFrame;

    }

    public final int getTotal() {
        return total;
    }

    public final int getProcessed() {
        return processed;
    }

    public final boolean isDone() {
        return done;
    }

}
