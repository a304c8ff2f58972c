/*
 * Deletes the report files selected in the main frame after the user confirms, passes the ones
 * actually deleted to Archiver.archive, then reloads the frame. With a null or empty selection it
 * only starts a notification asking the user to select a report.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.util.ArrayList;

import com.garsazo.quickreceipt.listeners.Archiver;
import com.garsazo.quickreceipt.listeners.NotificationThread;

final class DeleteReportsAction implements Runnable {

    private MainWindowRef owner;
    DeleteReportsAction(MainWindowRef kw) { owner = kw; }

    @Override
    public final void run() {
        if(owner.frame.selection.files != null && owner.frame.selection.files.length > 0) {
            ChoiceDialog cd = new ChoiceDialog(owner.frame, owner.frame.translator, owner.frame.translator.translate("ccFrame.deleteReportConfirm"), owner.frame.translator.translate("ccFrame.confirmation"));
            int ch = cd.showChoice();
            // A showChoice() result of 0 counts as confirmation; any other value leaves the files
            // untouched.
            if(ch == 0) {
                ArrayList<File> deletedFiles = new ArrayList<File>();
                for(int i = 0; i < owner.frame.selection.files.length; i++) {
                    if(owner.frame.selection.files[i].delete()) {
                        // A file joins the archive list only when delete() succeeded.
                        deletedFiles.add(owner.frame.selection.files[i]);
                    }
                }
                // Archiving and reloading run even when no file could be deleted, in which case
                // the list is empty.
                Archiver.archive(deletedFiles);
                owner.frame.reload();
            }
        } else {
            new NotificationThread(owner.frame, owner.frame.translator.translate("ccFrame.selectReport")).start();
        }
    }

}
