/*
 * Opens a ReportFrame3 for a new .isr file whose name is a random number not already used in the
 * Report directory.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

import com.garsazo.quickreceipt.model.AppPaths;

final class IsrExportTask implements Runnable {

    private CommandListener frame;

    IsrExportTask(CommandListener frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        /* Pick a report file name that is not taken yet. */
        File exportFile;
        do {
            // Math.round of random()*9.9999999E07 yields an integer from 0 to 99999999.
            exportFile = new File(AppPaths.getDirectory("Report") + File.separator + Math.round(Math.random() * 9.9999999E07) + ".isr");
        } while (exportFile.exists());
        ReportFrame3 r2 = new ReportFrame3(frame.mainFrame, frame.mainFrame.messages, exportFile);
        r2.showLater();
    }
}
