/*
 * Opens a ReportFrame2 bound to an unused .csr file name in the Report folder and starts its
 * background loading.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

import com.garsazo.quickreceipt.report.AppPaths;

final class CsvReportSaver implements Runnable {

    private MainWindowRef owner;
    CsvReportSaver(MainWindowRef kw) { owner = kw; }

    @Override
    public final void run() {
        // Pick a random report file name that does not exist yet
        File temp; do {
            // The number runs from 0 to 99999999, so a name such as 4172.csr can repeat and is
            // then drawn again.
            temp = new File(AppPaths.getPath("Report") + File.separator + Math.round(Math.random() * 99999999) + ".csr");
        } while(temp.exists());
        ReportFrame2 rsc = new ReportFrame2(owner.frame, owner.frame.translator, temp);
        rsc.loadInBackground();
    }

}
