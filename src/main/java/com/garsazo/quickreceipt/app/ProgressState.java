package com.garsazo.quickreceipt.app;

import java.io.File;

import javax.swing.JFrame;

/**
 * Progress shared between the import worker, which writes processed and done, and the dialog's
 * timer, which reads them.
 */
public final class ProgressState {

    private int total;
    volatile int processed;
    volatile boolean done;
    File[] files;
    String password;
    JFrame frame;

    /**
     *  Constructor called from {@link ProgressDialog#showProgressDialog()}
     *
     * @param parentFrame a frame with access to relevant GUI component
     * @param files files to be imported
     */
    public ProgressState(JFrame parentFrame, File[] files, String pwd) {

        this.files = files;
        this.password = pwd;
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
