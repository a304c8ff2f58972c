/*
 * Writes a report to a file on its own thread. It marks the report generated, renders it with
 * toXml(false, true) and prefixes a header line of name and date joined by ":_:_:", the separator
 * ReceiptCache splits on. The dialog is refreshed only when the write succeeds.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.app.ReportDialog;
import com.garsazo.quickreceipt.support.FileUtil;

import java.io.File;
import java.io.IOException;

final class CacheExporter extends Thread {
    private final File file;
    private Report report;
    private final ReportDialog dialog;

    CacheExporter(Report report, File file, ReportDialog dialog) {
        this.report = report;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            report.generated = 1;
            String reportData = report.toXml(false, true);
            reportData = report.name + ":_:_:" +
                    report.date + "\n" + reportData;
            FileUtil.writeText(file, reportData);
            dialog.refresh();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
