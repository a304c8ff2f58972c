/*
 * Prints the first selected report: the wait cursor is shown while the report is loaded and passed
 * to Report.print, and it is reset on every path that set it. .raw files get a not-supported
 * message instead, and with no selection a select-report message is shown on its own
 * MessageBoxThread.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;

import com.garsazo.quickreceipt.model.Report;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/* PrintReportTask is job for print Report. */
final class PrintReportTask implements Runnable {

    private CommandListener frame;

    PrintReportTask(CommandListener frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        if (frame.mainFrame.reportView.files != null && frame.mainFrame.reportView.files.length > 0) {
            /* Set cursor to wait state. */
            frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Only files[0] is printed, however many reports are selected.
            File file = frame.mainFrame.reportView.files[0];
            String extension = ReceiptUtils.getFileExtension(file);
            String[] msgs;
            // The extension test runs before loading, so a .raw file is never passed to
            // loadReport.
            if (extension.equals("raw")) {
                msgs = new String[1];
                msgs[0] = frame.mainFrame.messages.getString("reportFrame.rawNotSupported");
                AccountDao.showDialog(frame.mainFrame, frame.mainFrame.messages.getString("reportFrame.report"), frame.mainFrame.messages.getString("reportFrame.report"), msgs, null);
                /* Set normal cursor. */
                frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            // A null result from loadReport prints nothing and shows no message.
            Report report = Report.loadReport(file);
            if (report != null) {
                report.print(file);
            }

            /* Set normal cursor. */
            frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            (new MessageBoxThread(frame.mainFrame, frame.mainFrame.messages.getString("ccFrame.selectReport"))).start();
        }
    }
}
