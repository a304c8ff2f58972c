/*
 * Lowers both the total and the visible document counts by the number of given files, then
 * refreshes the label; e.g. 3 files take 10 and 8 to 7 and 5.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

final class CounterDecrementThread extends Thread {
    private MainFrame frame;
    private final File[] files;

    CounterDecrementThread(MainFrame frame, File[] files) {
        super();
        this.frame = frame;
        this.files = files;
    }

    @Override
    public final void run() {
        this.frame.docCount -= this.files.length;
        this.frame.visibleDocCount -= this.files.length;
        this.frame.updateDocCountLabel();
    }
}
