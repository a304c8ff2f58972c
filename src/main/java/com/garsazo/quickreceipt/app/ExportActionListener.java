/*
 * Waits, on each tick of the owner panel's progress timer, for the report task to finish, then
 * stops the timer and saves the task's text as the pending source. It turns that text into HTML
 * through a stylesheet chosen by report type and writes the HTML as a spreadsheet to the owner's
 * output path. On any failure it beeps, prints the stack trace, names the output path in a dialog
 * and resets the cursor. On success it beeps, resets the cursor and offers to open the file when
 * the desktop is supported; otherwise it shows a plain message. RefreshTask builds it as the
 * action of a 1000 ms timer.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.HtmlToExcelExporter;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.model.AppPaths;

/**
 * Reaches every piece of state it uses (report task, timer, paths, settings, messages, cursor)
 * through builder.owner, the panel that RefreshTask builds.
 */
final class ExportActionListener implements ActionListener {

    private RefreshTask builder;

    ExportActionListener(RefreshTask builder) {
        this.builder = builder;
    }

    /**
     * While reportTask is not done, a tick returns with no effect, so the timer keeps firing and
     * polling.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        //if the task is ready then stop the timer
        if (builder.owner.reportTask.isDone()) {
            //stop the timer
            builder.owner.progressTimer.stop();
            // This text is the input handed to AccountDao.transform below.
            builder.owner.pendingPath = builder.owner.reportTask.getText();

            // Created before the try block so the success message and the open-file action use the
            // same path.
            File file = new File(builder.owner.outputPath);

            try {

                if (false) {
                    throw new IOException();
                }
                File xsl;
                // The stylesheet name comes from the lower-cased type. For example, "inv" gives
                // "raw-inv.xsl" under the xls path. An export is written only when that file
                // exists; otherwise the user is told the file cannot be written.
                if ((xsl = new File(AppPaths.getXslPath("xls", "raw-" + builder.owner.settings.getReportType().toLowerCase() + ".xsl"))).exists()) {
                    // The writer goes to transform along with the task text and stylesheet; only
                    // the returned string is exported.
                    StringWriter w = new StringWriter();
                    String html = AccountDao.transform(builder.owner.pendingPath, xsl, w);
                    final HtmlToExcelExporter toolkit = new HtmlToExcelExporter();
                    toolkit.exportHtml(html, file);
                } else {
                    throw new IOException(xsl.getPath());
                }
            } catch (DatabaseException de) {
                de.printStackTrace();
                Toolkit.getDefaultToolkit().beep();
                var message = new String[]{builder.owner.messages.getString("reportFrame.fileCannotWrite1") + builder.owner.outputPath + " " + builder.owner.messages.getString("reportFrame.fileCannotWrite2")};
                AccountDao.showDialog(builder.owner, builder.owner.messages.getString("reportFrame.report"), builder.owner.messages.getString("reportFrame.report"), message, null);
                // The cursor is reset here because return skips the reset on the success path.
                builder.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            } catch (IOException ioe) {
                ioe.printStackTrace();

                /* make a sound */
                Toolkit.getDefaultToolkit().beep();

                var message = new String[]{builder.owner.messages.getString("reportFrame.fileCannotWrite1") + builder.owner.outputPath + " " + builder.owner.messages.getString("reportFrame.fileCannotWrite2")};
                AccountDao.showDialog(builder.owner, builder.owner.messages.getString("reportFrame.report"), builder.owner.messages.getString("reportFrame.report"), message, null);
                builder.owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            Toolkit.getDefaultToolkit().beep();
            builder.owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            /* offer to open the exported file when the desktop is supported */
            if (Desktop.isDesktopSupported()) {
                var dialog = new OptionDialog(builder.owner, builder.owner.messages.getString("reportFrame.exported") + "\n" + file.getAbsolutePath(), builder.owner.messages.getString("reportFrame.exported"), builder.owner.messages.getString("button.ok"), builder.owner.messages.getString("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/openFile16.png"));
                // Button indexes follow the order the labels were passed in: 0 for OK, 1 for open
                // file.
                final int reply = dialog.show();
                // the second button opens the file
                if (reply == 1) {
                    try {
                        Desktop desktop;
                        (desktop = Desktop.getDesktop()).open(file);
                        // Returns at once after handing the file to the desktop.
                        return;
                    } catch (IOException io) {
                        // A failure to open the file is only printed; the user sees no dialog.
                        io.printStackTrace();
                        return;
                    }
                }
            } else {
                // Without desktop support the user only sees the exported path.
                var message = new String[]{builder.owner.messages.getString("reportFrame.exported") + "\n" + file.getAbsolutePath()};
                AccountDao.showDialog(builder.owner, builder.owner.messages.getString("reportFrame.report"), builder.owner.messages.getString("reportFrame.report"), message, null);
            }
        }
    }
}
