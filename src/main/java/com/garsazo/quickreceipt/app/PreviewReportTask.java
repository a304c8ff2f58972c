/*
 * Previews the first selected report by exporting it as a PDF under a random name in the temp
 * directory and opening that file. A configured pdfViewer command is used directly. Otherwise the
 * desktop's default application is tried, and if that fails the user may pick a viewer through
 * PdfViewerDialog. .raw files get a not-supported message, a missing exported file gets a
 * preview-unavailable message, and no selection gets a select-report message.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.Report;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/* PreviewReportTask is job for preview Report. */
final class PreviewReportTask implements Runnable {

    private CommandListener frame;

    PreviewReportTask(CommandListener frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        if (frame.mainFrame.reportView.files != null && frame.mainFrame.reportView.files.length > 0) {
            /* Set cursor to wait state. */
            frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            File reportFile = frame.mainFrame.reportView.files[0];

            String[] msgs;
            File exportedFile = null;
            try {
                // The name is a random integer from 0 to 99999999 followed by .pdf.
                exportedFile = new File(AppPaths.getDirectory("temp") + File.separator
                        + Math.round(Math.random() * 9.9999999E07) + ".pdf");

                String extension = ReceiptUtils.getFileExtension(reportFile);
                if (extension.equals("raw")) {
                    msgs = new String[1];
                    msgs[0] = frame.mainFrame.messages.getString("reportFrame.rawNotSupported");
                    AccountDao.showDialog(frame.mainFrame, frame.mainFrame.messages.getString("reportFrame.report"), frame.mainFrame.messages.getString("reportFrame.report"), msgs, null);
                    /* Set normal cursor. */
                    frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                Report report = Report.loadReport(reportFile);
                // If loadReport returns null no PDF is written, which later leads to the
                // preview-unavailable message unless a viewer command is set.
                if (report != null) {
                    report.exportPdf(exportedFile.getAbsolutePath(), reportFile, "PREVIEW");
                }
                // With a viewer command configured, the cursor is reset first and the command is
                // run with the quoted path, ending the task.
                if (MainFrame.pdfViewer.length() > 0) {
                    /* Set normal cursor. */
                    frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    Runtime.getRuntime().exec(MainFrame.pdfViewer + " \"" + exportedFile.getAbsolutePath() + "\"");
                    return;
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (exportedFile.exists()) {
                try {
                    // When the Desktop API is unsupported, nothing is opened and no message is
                    // shown.
                    if (Desktop.isDesktopSupported()) {
                        Desktop desktop = Desktop.getDesktop();
                        desktop.open(exportedFile);
                    }
                } catch (IOException e0) {
                    e0.printStackTrace();
                    try {
                        // The dialog is shown only when no viewer is configured; pdfViewer is then
                        // read again, so a value set while the dialog was open launches the
                        // viewer.
                        if (MainFrame.pdfViewer.length() == 0) {
                            PdfViewerDialog pdfViewerDialog = new PdfViewerDialog(frame.mainFrame, frame.mainFrame.messages);
                            pdfViewerDialog.buildLayout();
                        }
                        if (MainFrame.pdfViewer.length() > 0) {
                            Runtime.getRuntime().exec(MainFrame.pdfViewer + " \"" + exportedFile.getAbsolutePath() + "\"");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                msgs = new String[1];
                msgs[0] = frame.mainFrame.messages.getString("documentFrame.previewNA");
                AccountDao.showDialog(frame.mainFrame, frame.mainFrame.messages.getString("tip.preview"), frame.mainFrame.messages.getString("tip.preview"), msgs, null);
            }

            /* Set normal cursor. */
            frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            (new MessageBoxThread(frame.mainFrame, frame.mainFrame.messages.getString("ccFrame.selectReport"))).start();
        }
    }
}
