/*
 * Opens a RawDataReport bound to a new, unused .raw file name in the Report folder.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

import com.garsazo.quickreceipt.report.AppPaths;

final class RawReportSaver implements Runnable {

    private MainWindowRef owner;
    RawReportSaver(MainWindowRef kw) { owner = kw; }

    @Override
    public final void run() {
        // Pick a random report file name that does not exist yet
        File temp; do {
            // The random part is 0 to 99999999; if a file with that name already exists, the loop
            // draws another number.
            temp = new File(AppPaths.getPath("Report") + File.separator + Math.round(Math.random() * 99999999) + ".raw");
        } while(temp.exists());
        RawDataReport qri = new RawDataReport(owner.frame, owner.frame.translator, temp);
        qri.show();
    }

}
