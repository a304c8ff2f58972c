/*
 * Quick-exports the first selected report to the folder, format and overwrite mode held in
 * MainFrame's static quick-export settings. A missing folder or a blank setting is rejected with a
 * message, and .raw files get a not-supported message. Otherwise the report is loaded, a file name
 * is built from the report name and today's date, and the report is written as PDF or XLS. On
 * success the user is offered to open the file when the desktop API is available, or sees the path
 * in a message otherwise. With no selection a select-report message is shown on its own thread.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Report;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.MessageBoxThread;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/* ExportReportTask is job for reports export. */
final class ExportReportTask implements Runnable {

    private CommandListener frame;

    ExportReportTask(CommandListener frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        if (frame.mainFrame.reportView.files != null && frame.mainFrame.reportView.files.length > 0) {
            /* Open existing report for export. */
            String quickExportFolder = MainFrame.quickExportFolder;
            String quickExportType = MainFrame.quickExportType;
            String quickExportOverwrite = MainFrame.quickExportOverwrite;

            String[] msgs;
            // The folder's existence is checked before the blank-setting test, and the message
            // names its absolute path.
            if (!new File(quickExportFolder).exists()) {
                msgs = new String[1];
                msgs[0] = frame.mainFrame.messages.getString("quickExportFrame.folderNotExists1")
                        + new File(quickExportFolder).getAbsolutePath() + frame.mainFrame.messages.getString("quickExportFrame.folderNotExists2");
                AccountDao.showDialog(frame.mainFrame, frame.mainFrame.messages.getString("quickExportFrame.settings"), frame.mainFrame.messages.getString("quickExportFrame.settings"), msgs, null);
                frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            // Empty or whitespace-only values count as not configured.
            if (quickExportType.trim().length() == 0 || quickExportOverwrite.trim().length() == 0 || quickExportFolder.trim().length() == 0) {
                msgs = new String[1];
                msgs[0] = frame.mainFrame.messages.getString("quickExportFrame.notSetup");
                AccountDao.showDialog(frame.mainFrame, frame.mainFrame.messages.getString("quickExportFrame.settings"), frame.mainFrame.messages.getString("quickExportFrame.settings"), msgs, null);
                frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            /* Set cursor to wait state. */
            frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // fileList gathers exported paths, each prefixed with a newline; an empty string after
            // the export block means nothing was written.
            String fileList = "";
            File file = null;
            // The bound of 1 means only files[0] is exported, whatever the number of selected
            // files.
            for (int i = 0; i < 1; i++) {
                File reportFile = frame.mainFrame.reportView.files[i];
                String extension = ReceiptUtils.getFileExtension(reportFile);
                Report report = null;
                // A .raw file gets the not-supported message and report stays null, so the export
                // block below is skipped.
                if (extension.equals("raw")) {
                    msgs = new String[1];
                    msgs[0] = frame.mainFrame.messages.getString("reportFrame.rawNotSupported");
                    AccountDao.showDialog(frame.mainFrame, frame.mainFrame.messages.getString("reportFrame.report"), frame.mainFrame.messages.getString("reportFrame.report"), msgs, null);
                } else {
                    // loadReport may give null, in which case the file is skipped without a
                    // message.
                    report = Report.loadReport(reportFile);
                }

                if (report != null) {
                    // This connection is opened before the export and closed when it ends.
                    try (Connection purchaseConnection = AppHelpers.openDatabase()) {
                        NumberSequence numberSequenceType;
                        String fileName;

                        String format = "yyyyMMdd";
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        // docDate is today's date in yyyyMMdd form, taken from the default
                        // Calendar.
                        String docDate = sdf.format(Calendar.getInstance().getTime());

                        // Every character outside letters, digits, underscore and hyphen is
                        // dropped: a report named 'Sales Q1!' becomes 'SalesQ1', giving the base
                        // name 'SalesQ1-' followed by the eight-digit date.
                        fileName = report.getName().replaceAll("[^a-zA-Z0-9_-]", "") + "-" + docDate;

                        // The extension is the configured type lowercased, so 'PDF' gives '.pdf'.
                        file = new File(quickExportFolder, fileName + "." + quickExportType.toLowerCase());
                        if (extension.equals("raw")) {
                            file = new File(quickExportFolder, fileName + ".xls");
                        }

                        /* Without overwrite, number the file until the name is free. */
                        if (quickExportOverwrite.equalsIgnoreCase("false")) {
                            // With overwrite set to 'false' in any letter case, the suffixes -1,
                            // -2 and so on are tried in order. If SalesQ1-<date>.pdf and
                            // SalesQ1-<date>-1.pdf both exist, the export goes to
                            // SalesQ1-<date>-2.pdf. Any other overwrite value keeps the first name
                            // and lets the export replace that file.
                            for (int j = 1; file.exists(); j++) {
                                file = new File(quickExportFolder, fileName + "-" + j + "." + quickExportType.toLowerCase());
                            }
                        }

                        if (extension.equals("raw")) {
                            report.exportExcel(file.getAbsolutePath(), reportFile);
                        } else {
                            // The report file's own extension selects the NumberSequence whose
                            // rename value is handed to the PDF export.
                            numberSequenceType = NumberSequence.forType(extension);
                            // Types are matched case-insensitively; a type other than PDF or XLS
                            // writes nothing, but its path is still recorded below.
                            if (quickExportType.equalsIgnoreCase("PDF")) {
                                String rename = numberSequenceType.getRename();
                                report.exportPdf(file.getAbsolutePath(), reportFile, rename);
                            } else if (quickExportType.equalsIgnoreCase("XLS")) {
                                report.exportExcel(file.getAbsolutePath(), reportFile);
                            }
                        }

                        // This line is reached only when no exception was thrown, so fileList gets
                        // the path only after the export call returned normally.
                        fileList += "\n" + file.getAbsolutePath();
                    } catch (IOException e) {
                        msgs = new String[1];
                        msgs[0] = frame.mainFrame.messages.getString("documentFrame.fileCannotWrite1") + file.getAbsolutePath() + " " + frame.mainFrame.messages.getString("documentFrame.fileCannotWrite2");
                        AccountDao.showDialog(frame.mainFrame, frame.mainFrame.messages.getString("documentFrame.document"), frame.mainFrame.messages.getString("documentFrame.document"), msgs, null);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // A failed export leaves fileList empty and gets no exported notice.
                    if (fileList.length() == 0) {
                        continue;
                    }
                    if (Desktop.isDesktopSupported()) {
                        // trim() removes the leading newline, leaving the single exported path.
                        File exportedFile = new File(fileList.trim());
                        // The first button confirms and the second opens the file.
                        OptionDialog dialog = new OptionDialog(frame.mainFrame, frame.mainFrame.messages.getString("reportFrame.exported") + "\n" + exportedFile.getAbsolutePath(), frame.mainFrame.messages.getString("reportFrame.exported"),
                                frame.mainFrame.messages.getString("button.ok"), frame.mainFrame.messages.getString("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/openFile16.png"));
                        int sel = dialog.show();
                        // Selection 1 is the second, open-file button, which hands the file to the
                        // system's default application.
                        if (sel == 1) {
                            try {
                                Desktop desktop = Desktop.getDesktop();
                                desktop.open(exportedFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Without desktop support, the path list is appended to the exported text
                        // in a plain message.
                        msgs = new String[1];
                        msgs[0] = frame.mainFrame.messages.getString("reportFrame.exported") + fileList;
                        AccountDao.showDialog(frame.mainFrame, frame.mainFrame.messages.getString("quickExportFrame.quickExport"), frame.mainFrame.messages.getString("quickExportFrame.quickExport"), msgs, null);
                    }
                }
            }

            /* Set normal cursor. */
            frame.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            (new MessageBoxThread(frame.mainFrame, frame.mainFrame.messages.getString("ccFrame.selectReport"))).start();
        }
    }
}
