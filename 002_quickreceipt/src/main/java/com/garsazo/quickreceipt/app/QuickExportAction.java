/*
 * Exports the first selected report file straight into the folder, type and overwrite setting held
 * in the static MainFrame quick-export fields, without asking for a destination. It first checks
 * that the folder exists and that all three settings are non-blank. It then loads the file with
 * DataExport and builds a name from the report name and today's date. Next it writes either a PDF,
 * using the document sequence's rename code, or an XLS. Finally it reports the written path,
 * offering to open it when the desktop API is available.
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

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.NotificationThread;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.DataExport;
import com.garsazo.quickreceipt.report.DocumentSequence;

final class QuickExportAction implements Runnable {

    private MainWindowRef owner;
    QuickExportAction(MainWindowRef kw) { owner = kw; }

    @Override
    public final void run() {
        if(owner.frame.selection.files != null && owner.frame.selection.files.length > 0) {
            final String qeFolder = MainFrame.quickExportFolder;
            final String qeType = MainFrame.quickExportType;
            final String qeOverW = MainFrame.quickExportOverwrite;

            // The folder test runs before the blank-settings test, so a missing folder is reported
            // even when the type or overwrite setting is unset.
            if(!new File(qeFolder).exists()) {
                String[] msg = { owner.frame.translator.translate("quickExportFrame.folderNotExists1") + new File(qeFolder).getAbsolutePath() + owner.frame.translator.translate("quickExportFrame.folderNotExists2") };
                MessageDialog md = new MessageDialog(owner.frame, owner.frame.translator, owner.frame.translator.translate("quickExportFrame.settings"), owner.frame.translator.translate("quickExportFrame.settings"), msg, null, IconLoader.loadIcon("images/info32.png"));
                md.setVisible(true);
                owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            // All three settings must be non-blank after trimming; otherwise the notSetup message
            // is shown.
            if(qeType.trim().length() != 0 && qeOverW.trim().length() != 0 && qeFolder.trim().length() != 0) {
                owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Quick export is ready
                String exportMsg = "";
                File dest = null;
                File selectedFile = owner.frame.selection.files[0];
                // The file's extension serves as the object code, both to detect raw files and as
                // the key for DocumentSequence.lookup.
                String objCode = ReceiptUtils.getFileExtension(selectedFile);
                DataExport dataExp = null;
                if(objCode.equals("raw")) {
                    String[] msg = { owner.frame.translator.translate("reportFrame.rawNotSupported") };
                    MessageDialog md = new MessageDialog(owner.frame, owner.frame.translator, owner.frame.translator.translate("reportFrame.report"), owner.frame.translator.translate("reportFrame.report"), msg, null, IconLoader.loadIcon("images/info32.png"));
                    md.setVisible(true);
                } else {
                    dataExp = DataExport.load(selectedFile);
                }
                if(dataExp != null) {
                    Connection c = null;
                    try {
                        c = AppUtil.openDatabase();
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
                        String dateStamp = fmt.format(Calendar.getInstance().getTime());
                        // Every character other than a letter, digit, underscore or hyphen is
                        // removed from the report name. For example, "Sales Q1/2" becomes
                        // "SalesQ12-" followed by the yyyyMMdd stamp of the current day.
                        String tempName = dataExp.getReportName().replaceAll("[^a-zA-Z0-9_-]", "") + "-" + dateStamp;
                        // The extension is the lower-cased type setting, so PDF gives .pdf and XLS
                        // gives .xls.
                        dest = new File(qeFolder, tempName + "." + qeType.toLowerCase());
                        if(objCode.equals("raw")) {
                            dest = new File(qeFolder, tempName + ".xls"); // We export those to Excel format
                        }
                        // Only the literal false, in any case, turns overwriting off. A counter is
                        // then appended until a free name is found: name.pdf, then name-1.pdf,
                        // then name-2.pdf.
                        if(qeOverW.equalsIgnoreCase("false")) {
                            int i = 1;
                            while(dest.exists()) {
                                dest = new File(qeFolder, tempName + "-" + (i++) + "." + qeType.toLowerCase());
                            }
                        }
                        if(objCode.equals("raw")) {
                            String fileOutput = dest.getAbsolutePath();
                            String iniFile = ReceiptUtils.getFileExtension(selectedFile);
                            dataExp.export(fileOutput, selectedFile);
                        } else {
                            // The sequence looked up by the object code supplies the rename code
                            // passed to the PDF export.
                            DocumentSequence ds = DocumentSequence.lookup(objCode);
                            if(qeType.equalsIgnoreCase("PDF")) {
                                String fileOutput = dest.getAbsolutePath();
                                String code = ds.getRename();
                                String iniFile = ReceiptUtils.getFileExtension(selectedFile);
                                dataExp.exportWithCode(fileOutput, selectedFile, code);
                            } else if(qeType.equalsIgnoreCase("XLS")) {
                                String fileOutput = dest.getAbsolutePath();
                                String iniFile = ReceiptUtils.getFileExtension(selectedFile);
                                dataExp.export(fileOutput, selectedFile);
                            }
                        }
                        c.close();
                        // A path is added to the message only when no exception was thrown, so an
                        // empty exportMsg later means no dialog is shown.
                        exportMsg += "\n" + dest.getAbsolutePath();
                    } catch(IOException e) {
                        // A write failure names the destination file in the cannot-write message.
                        String fileLoc = dest.getAbsolutePath();
                        String[] msg = { owner.frame.translator.translate("documentFrame.fileCannotWrite1") + fileLoc + " " + owner.frame.translator.translate("documentFrame.fileCannotWrite2") };
                        MessageDialog md = new MessageDialog(owner.frame, owner.frame.translator, owner.frame.translator.translate("documentFrame.document"), owner.frame.translator.translate("documentFrame.document"), msg, null, IconLoader.loadIcon("images/info32.png"));
                        md.setVisible(true);
                    } catch (SQLException e) {
                        // A database error is only printed; exportMsg stays empty, so no success
                        // dialog follows.
                        e.printStackTrace();
                    } finally {
                        // Closes the connection on every path, including the exception paths;
                        // failures to close are only printed.
                        if(c != null) {
                            try {
                                c.close();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Without desktop support, a plain message lists the path. Otherwise a choice
                    // dialog offers to just acknowledge or to open the file.
                    if (exportMsg.length() > 0 && !Desktop.isDesktopSupported()) {
                        // Displaying msg only
                        String[] msg = { owner.frame.translator.translate("reportFrame.exported")+exportMsg };
                        MessageDialog md = new MessageDialog(owner.frame, owner.frame.translator, owner.frame.translator.translate("quickExportFrame.quickExport"), owner.frame.translator.translate("quickExportFrame.quickExport"), msg, null, IconLoader.loadIcon("images/info32.png"));
                        md.setVisible(true);
                    } else if (exportMsg.length() > 0) {
                        // exportMsg starts with a newline, so trimming leaves the bare path for
                        // the File.
                        exportMsg = exportMsg.trim();
                        File outFile = new File(exportMsg);
                        ChoiceDialog cd = new ChoiceDialog(owner.frame, owner.frame.translator.translate("reportFrame.exported") + "\n" + outFile.getAbsolutePath(), owner.frame.translator.translate("reportFrame.exported"), owner.frame.translator.translate("button.ok"), owner.frame.translator.translate("button.openFile"), IconLoader.loadIcon("images/ok16.png"), IconLoader.loadIcon("images/openFile16.png"), IconLoader.loadIcon("images/info32.png"));
                        int ch = cd.showChoice();
                        // A result of 1 opens the file with the desktop's default application;
                        // errors while opening are only printed.
                        if(ch == 1) {
                            try {
                                Desktop desktop = Desktop.getDesktop();
                                desktop.open(outFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Resets the wait cursor on both the raw path and the export path.
                owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } else {
                String[] msg = { owner.frame.translator.translate("quickExportFrame.notSetup") };
                MessageDialog md = new MessageDialog(owner.frame, owner.frame.translator, owner.frame.translator.translate("quickExportFrame.settings"), owner.frame.translator.translate("quickExportFrame.settings"), msg, null, IconLoader.loadIcon("images/info32.png"));
                md.setVisible(true);
                owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } else {
            new NotificationThread(owner.frame, owner.frame.translator.translate("ccFrame.selectReport")).start();
        }
    }

}
