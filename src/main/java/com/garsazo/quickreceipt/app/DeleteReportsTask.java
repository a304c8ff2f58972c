/*
 * Deletes every selected report file after the user confirms, then removes only the files actually
 * deleted from the file list and reloads the report view. With no selection it shows a
 * select-report message on its own MessageBoxThread.
 */
package com.garsazo.quickreceipt.app;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.support.FileListManager;
import com.garsazo.quickreceipt.support.MessageBoxThread;

final class DeleteReportsTask implements Runnable
{

    private CommandListener frame;

    DeleteReportsTask(CommandListener mainWindow)
    {
        frame = mainWindow;
    }

    public final void run()
    {
        // A null or empty selection takes the else branch, and nothing is deleted.
        if(frame.mainFrame.reportView.files != null && frame.mainFrame.reportView.files.length > 0)
        {
            OptionDialog dialog = new OptionDialog(frame.mainFrame, frame.mainFrame.messages, frame.mainFrame.messages.getString("ccFrame.deleteReportConfirm"), frame.mainFrame.messages.getString("ccFrame.confirmation"));
            dialog.enableDelete();
            // Only YES_OPTION deletes; any other choice leaves the files untouched.
            if(dialog.show() == JOptionPane.YES_OPTION)
            {
                ArrayList filesToDelete = new ArrayList();
                // Each selected file is tried in turn; a failure on one does not stop the rest.
                for(int i = 0; i < frame.mainFrame.reportView.files.length; i++)
                {
                    // A file is queued for list removal only when delete() succeeded.
                    if(frame.mainFrame.reportView.files[i].delete())
                    {
                        filesToDelete.add(frame.mainFrame.reportView.files[i]);
                    }
                }

                FileListManager.removeFromFileList(filesToDelete);
                // The report view is reloaded even when no deletion succeeded.
                frame.mainFrame.showReports();
            }
        } else
        {
            (new MessageBoxThread(frame.mainFrame, frame.mainFrame.messages.getString("ccFrame.selectReport"))).start();
        }
    }
}
