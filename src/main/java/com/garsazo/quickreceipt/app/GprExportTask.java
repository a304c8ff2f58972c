package com.garsazo.quickreceipt.app;

import java.io.File;

import com.garsazo.quickreceipt.model.AppPaths;

/* GprExportTask opens a new .gpr report. */
final class GprExportTask implements Runnable {

    private CommandListener frame;

    GprExportTask(CommandListener frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        /* Pick a report file name that is not taken yet. */
        File exportFile;
        do {
            // The name is a random whole number from 0 to 99,999,999, e.g. 0.5 gives 50000000.gpr;
            // redrawn while taken.
            exportFile = new File(AppPaths.getDirectory("Report") + File.separator + Math.round(Math.random() * 9.9999999E07) + ".gpr");
        } while (exportFile.exists());
        // The file is only named here; ReportOptionsDialog receives it unwritten.
        ReportOptionsDialog dialog = new ReportOptionsDialog(frame.mainFrame, frame.mainFrame.messages, exportFile);
        dialog.launchFrame();
    }
}
