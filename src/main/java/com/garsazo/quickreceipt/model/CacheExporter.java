package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.ReportDialog;
import com.garsazo.quickreceipt.support.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Background thread that writes the report as XML to the file, headed by a "name:_:_:date" line,
 * then refreshes the dialog.
 */
final class CacheExporter extends Thread {
    private final File file;
    private Report owner;
    private final ReportDialog listener;

    CacheExporter(Report report, File file, ReportDialog dialog) {
        owner = report;
        this.file = file;
        listener = dialog;
    }

    @Override
    public final void run() {
        try {
            Report report = owner;
            // Set before toXml runs, so serialization happens with generated already at 1.
            report.generated = 1;
            String reportData = owner.toXml(false, true);
            // ":_:_:" is the same separator ReceiptCache splits cached values on.
            reportData = owner.name + ":_:_:" +
                    owner.date + "\n" + reportData;
            FileUtil.writeText(file, reportData);
            listener.refresh();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
