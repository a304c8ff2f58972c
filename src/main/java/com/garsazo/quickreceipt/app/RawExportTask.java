package com.garsazo.quickreceipt.app;

import java.io.File;

import com.garsazo.quickreceipt.model.AppPaths;

/* RawExportTask opens a new .raw report. */
final class RawExportTask implements Runnable {

    private CommandListener frame;

    RawExportTask(CommandListener frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        /* Pick a report file name that is not taken yet. */
        File exportFile;
        do {
            // The same random scheme, 0 to 99,999,999 with a .raw suffix; exists() is checked
            // before each use.
            exportFile = new File(AppPaths.getDirectory("Report") + File.separator + Math.round(Math.random() * 9.9999999E07) + ".raw");
        } while (exportFile.exists());

        // ReportOptionsPanel gets the unused file; nothing is written here.
        ReportOptionsPanel dialog = new ReportOptionsPanel(frame.mainFrame, frame.mainFrame.messages, exportFile);
        dialog.refreshLater();
    }
}
