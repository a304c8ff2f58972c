/*
 * Builds a PDF preview of the first selected report file in the temp folder and opens it.
 * DataExport.exportWithCode writes the PDF using the code PREVIEW. If MainFrame.pdfViewerCommand
 * is set, that command is run directly. Otherwise the desktop's default handler opens the file,
 * and if that fails the viewer command is used, with PdfViewerSettingsDialog shown first when no
 * command is set. Raw files get a message, and a missing selection starts a notification instead.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.NotificationThread;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.DataExport;

final class PreviewReportAction implements Runnable {

    private MainWindowRef owner;
    PreviewReportAction(MainWindowRef kw) { owner = kw; }

    @Override
    public final void run() {
        if(owner.frame.selection.files != null && owner.frame.selection.files.length > 0) {
            owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            File selectedFile = owner.frame.selection.files[0];
            File temp = null;
            try {
                // The PDF is named by a random number from 0 to 99999999, for example 5123.pdf,
                // inside the temp folder.
                temp = new File(AppPaths.getPath("temp") + File.separator + Math.round(Math.random() * 99999999) + ".pdf");
                String objType = ReceiptUtils.getFileExtension(selectedFile);
                if(objType.equals("raw")) {
                    String[] msg = { owner.frame.translator.translate("reportFrame.rawNotSupported") };
                    MessageDialog md = new MessageDialog(owner.frame, owner.frame.translator, owner.frame.translator.translate("reportFrame.report"), owner.frame.translator.translate("reportFrame.report"), msg, null, IconLoader.loadIcon("images/info32.png"));
                    md.setVisible(true);
                    owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                } else {
                    DataExport dataExp = DataExport.load(selectedFile);
                    if(dataExp != null) {
                        dataExp.exportWithCode(temp.getAbsolutePath(), selectedFile, "PREVIEW");
                    }
                }
                // With a viewer command set, the cursor is reset first and the command runs with
                // the quoted absolute path appended. The method then returns without checking
                // whether the export produced the file.
                if(MainFrame.pdfViewerCommand.length() > 0) {
                    owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    Runtime.getRuntime().exec(MainFrame.pdfViewerCommand + " \"" + temp.getAbsolutePath() + "\"");
                    return;
                }
            } catch (IOException e) {
                // An IOException from the export or from exec is only printed; control then falls
                // through to the existence check, so the desktop route is still tried.
                e.printStackTrace();
            }
            // The file exists only if the export wrote it; otherwise the previewNA message is
            // shown.
            if(temp.exists()) {
                try {
                    // Without desktop support, nothing is opened and no message is shown.
                    if(Desktop.isDesktopSupported()) {
                        Desktop desktop = Desktop.getDesktop();
                        desktop.open(temp);
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                    // Opening through the desktop failed, fall back to the configured PDF viewer
                    try {
                        // The settings dialog is offered only when no command is set. The check is
                        // repeated after the dialog so that a value set during it is used at once.
                        if(MainFrame.pdfViewerCommand.length() == 0) {
                            PdfViewerSettingsDialog pvsd = new PdfViewerSettingsDialog(owner.frame, owner.frame.translator);
                            pvsd.buildLayout();
                        }
                        if(MainFrame.pdfViewerCommand.length() > 0) {
                            Runtime.getRuntime().exec(MainFrame.pdfViewerCommand + " \"" + temp.getAbsolutePath() + "\"");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String[] msg = { owner.frame.translator.translate("documentFrame.previewNA") };
                MessageDialog md = new MessageDialog(owner.frame, owner.frame.translator, owner.frame.translator.translate("tip.preview"), owner.frame.translator.translate("tip.preview"), msg, null, IconLoader.loadIcon("images/info32.png"));
                md.setVisible(true);
            }
            // Reached on every path that does not return early, including a failed open, so the
            // wait cursor is always cleared there.
            owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            new NotificationThread(owner.frame, owner.frame.translator.translate("ccFrame.selectReport")).start();
        }
    }

}
