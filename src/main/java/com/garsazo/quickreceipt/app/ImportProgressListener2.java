/*
 * Timer callback that copies the parser's imported count into the progress bar on each tick and,
 * once the parser is done, ends polling and shows the outcome. A failed import opens a
 * FailureDialog whose buttons either close everything or close everything and show the log. A
 * successful import opens an OptionDialog, and a choice of 1 refreshes the main frame's item table
 * and opens the log viewer. Either way, the parser's items end up in dialog.importedItems.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import com.garsazo.quickreceipt.support.ImageLoader;

final class ImportProgressListener2 implements ActionListener {

    final ImportDialog2 dialog;

    ImportProgressListener2(ImportDialog2 dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        dialog.progressBar.setValue(dialog.importer.getImportedCount());
        if (dialog.importer.isDone()) {
            // signal completion
            Toolkit.getDefaultToolkit().beep();

            // end progress updates
            dialog.progressTimer.stop();
            // A null cursor makes the dialog inherit its parent's cursor again, undoing the wait
            // cursor set in startImport.
            dialog.setCursor(null);

            // create dismiss listener
            ActionListener dismissListener = new DismissDialogListener(ImportProgressListener2.this);

            // check if import succeeded of failed
            if (dialog.importer.isFailed()) {
                // create listeners
                ActionListener closeLogListener = new CloseLogDialogListener(ImportProgressListener2.this);
                ActionListener showListener = new ShowImportedItemsListener(ImportProgressListener2.this);

                // create filures dialog
                dialog.failureDialog = new FailureDialog(dialog.owner, dialog.resources, dialog.resources
                        .getString("importFrame.failure"), dialog.resources.getString("importFrame.logFileMesg1")
                        + dialog.importer.getLogFile().getAbsolutePath()
                        + dialog.resources.getString("importFrame.logFileMesg2"), "importItem.xls", closeLogListener,
                        showListener);
                dialog.failureDialog.initLayout();
            } else {
                // create success dialog first
                String msg = dialog.resources.getString("importFrame.success");
                OptionDialog dg = new OptionDialog(dialog.owner, msg, dialog.resources
                        .getString("importFrame.import"), dialog.resources.getString("button.ok"), dialog.resources
                        .getString("importFrame.viewLog"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader
                        .loadIcon("images/viewLog16.png"), dismissListener, dismissListener);
                int choice = dg.show();

                if (choice == 1) {
                    ((MainFrame) dialog.owner).itemView.refreshTable();
                    LogViewerDialog lvd = new LogViewerDialog(new JFrame(), dialog.resources, dialog.importer
                            .getLogFile());
                    lvd.buildDialog();
                }
            }

            dialog.importedItems = dialog.importer.getItems();
        }
    }
}
