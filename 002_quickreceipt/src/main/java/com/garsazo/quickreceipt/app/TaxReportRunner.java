/*
 * Creates a TaxReportTask for the owner frame with its translator and starts it with execute()
 * when run.
 */
package com.garsazo.quickreceipt.app;

final class TaxReportRunner implements Runnable {

    private MainWindowRef owner;
    TaxReportRunner(MainWindowRef kw) { owner = kw; }

    @Override
    public final void run() {
        TaxReportTask taxReportLabel = new TaxReportTask(owner.frame, owner.frame.translator);
        taxReportLabel.execute();
    }

}
