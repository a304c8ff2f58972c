/*
 * Raises both the total and the visible document counts by fileCount, then refreshes the label;
 * e.g. 2 takes 10 and 8 to 12 and 10.
 */
package com.garsazo.quickreceipt.app;

final class CounterIncrementThread extends Thread {
    private MainFrame frame;
    private final int fileCount;

    CounterIncrementThread(MainFrame frame, int fileCount) {
        super();
        this.frame = frame;
        this.fileCount = fileCount;
    }

    @Override
    public final void run() {
        this.frame.docCount += this.fileCount;
        this.frame.visibleDocCount += this.fileCount;
        this.frame.updateDocCountLabel();
    }
}
