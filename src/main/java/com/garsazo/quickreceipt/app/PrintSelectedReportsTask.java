/*
 * Loads the first selected report and passes it, with the main frame's report view, to
 * Report.save; the wait cursor is shown meanwhile and reset afterwards. .raw files get a
 * not-supported message instead, and with no selection a select-report message is shown on its own
 * MessageBoxThread.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;

import com.garsazo.quickreceipt.model.Report;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class PrintSelectedReportsTask implements Runnable {

    private CommandListener frame;

    PrintSelectedReportsTask(CommandListener mainWindow) {
        frame = mainWindow;
    }

    public final void run() {
        if (frame.mainFrame.reportView.files != null && frame.mainFrame.reportView.files.length > 0) {
            /* Set cursor to wait state. */
            frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Only files[0] is handled, even when several reports are selected.
            File file = frame.mainFrame.reportView.files[0];
            String extension = ReceiptUtils.getFileExtension(file);
            String[] msgs;
            // The cursor is reset before this early return because it was set to wait above.
            if (extension.equals("raw")) {
                msgs = new String[1];
                msgs[0] = frame.mainFrame.messages.getString("reportFrame.rawNotSupported");
                AccountDao.showDialog(frame.mainFrame, frame.mainFrame.messages.getString("reportFrame.report"), frame.mainFrame.messages.getString("reportFrame.report"), msgs, null);
                /* Set normal cursor. */
                frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            Report report = Report.loadReport(file);
            // A null result from loadReport skips save and shows no message.
            if (report != null) {
                report.save(file, frame.mainFrame.reportView);
            }

            /* Set normal cursor. */
            frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            (new MessageBoxThread(frame.mainFrame, frame.mainFrame.messages.getString("ccFrame.selectReport"))).start();
        }
    }
}
