package com.garsazo.quickreceipt.app;

import java.io.File;

import com.garsazo.quickreceipt.model.AppPaths;

/* CsrExportTask opens a new .csr report. */
final class CsrExportTask implements Runnable {

    private CommandListener frame;

    CsrExportTask(CommandListener frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        /* Pick a report file name that is not taken yet. */
        File exportFile;
        do {
            // A random whole number 0 to 99,999,999 in the Report directory, drawn again while
            // that .csr exists.
            exportFile = new File(AppPaths.getDirectory("Report") + File.separator + Math.round(Math.random() * 9.9999999E07) + ".csr");
        } while (exportFile.exists());
        // Nothing is written here; ReportFrame2 receives only the unused name.
        new ReportFrame2(frame.mainFrame, frame.mainFrame.messages, exportFile).showFrame();
    }
}
