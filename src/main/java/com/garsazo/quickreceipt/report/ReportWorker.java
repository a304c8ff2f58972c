package com.garsazo.quickreceipt.report;

import java.util.List;

/**
 * Worker thread of GlobalPaymentReport: scans one part of the document files and stores its
 * {count, total} in the report's slot for this worker.
 */
final class ReportWorker implements Runnable {
    private GlobalPaymentReport report;
    private int index;
    private List files;

    ReportWorker(GlobalPaymentReport report, int index, List files) {
        this.report = report;
        this.index = index;
        this.files = files;
    }

    @Override
    public final void run() {
        report.threadTotals[index] = report.scanFiles(files);
    }
}
