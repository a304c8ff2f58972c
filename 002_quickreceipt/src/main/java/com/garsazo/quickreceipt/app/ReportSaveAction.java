/*
 * Prints the first selected report file through DataExport.print while a wait cursor is shown.
 * Files with the raw extension are refused with an information dialog. A null DataExport skips
 * printing silently. A null or empty selection only starts a notification asking for a report.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.NotificationThread;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.DataExport;

final class ReportSaveAction implements Runnable {

    private MainWindowRef owner;
    ReportSaveAction(MainWindowRef kw) { owner = kw; }

    @Override
    public final void run() {
        if(owner.frame.selection.files != null && owner.frame.selection.files.length > 0) {
            owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Only files[0] is printed; any further selected files are ignored.
            File selectedFile = owner.frame.selection.files[0];
            String objType = ReceiptUtils.getFileExtension(selectedFile);
            // This branch resets the cursor before returning, because the reset after the if is
            // skipped.
            if(objType.equals("raw")) {
                String[] msg = { owner.frame.translator.translate("reportFrame.rawNotSupported") };
                MessageDialog md = new MessageDialog(owner.frame, owner.frame.translator, owner.frame.translator.translate("reportFrame.report"), owner.frame.translator.translate("reportFrame.report"), msg, null, IconLoader.loadIcon("images/info32.png"));
                md.setVisible(true);
                owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            } else {
                DataExport dataExp = DataExport.load(selectedFile);
                if(dataExp != null) {
                    dataExp.print(selectedFile);
                }
            }
            owner.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            new NotificationThread(owner.frame, owner.frame.translator.translate("ccFrame.selectReport")).start();
        }
    }

}
