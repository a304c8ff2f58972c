/*
 * Reacts to the keep-folder check box of the restore dialog by showing an information dialog that
 * names two paths built from MainLauncher.workspacePath, the first with a dash and today's date
 * appended in yyyyMMdd form.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

import com.garsazo.quickreceipt.listeners.IconLoader;

final class KeepFolderItemListener implements ItemListener {
    private RestoreDialog dialog;

    KeepFolderItemListener(RestoreDialog restoreDialog) {
        this.dialog = restoreDialog;
    }

    public final void itemStateChanged(ItemEvent itemEvent) {
        String str;
        MessageDialog messageDialog;
        String[] messages;
        String string;
        Calendar calendar;
		// The listener also fires when the box is cleared; reading the box state instead of the
		// event means the message appears only when the box ends up selected.
		if (dialog.keepFolderBox.isSelected()) {
            calendar = Calendar.getInstance();
            // Today's date as yyyyMMdd
            string = calendar.get(Calendar.YEAR) + "";
            // Calendar.MONTH is zero-based, so one is added, and values below ten get a leading
            // zero so month and day each take two digits, e.g. MONTH 2 becomes "03" and DATE 7
            // becomes "07".
            if (calendar.get(Calendar.MONTH) + 1 < 10) {
                string += "0" + (calendar.get(Calendar.MONTH) + 1);
            } else {
                string += calendar.get(Calendar.MONTH) + 1;
            }
            if (calendar.get(Calendar.DATE) < 10) {
                string += "0" + calendar.get(Calendar.DATE);
            } else {
                string += calendar.get(Calendar.DATE);
            }
            messages = new String[1];
            // Both texts go into one message entry, and the "\n" breaks and indents put each path
            // on its own indented line.
            str = dialog.messages.getString("backupFrame.keepExistingFolder1") + "\n    " + MainLauncher.workspacePath + "-" + string + "\n\n" + dialog.messages
                    .getString("backupFrame.keepExistingFolder2") + "\n    " + MainLauncher.workspacePath;
            messages[0] = str;
            messageDialog = new MessageDialog(dialog, dialog.messages, dialog.messages.getString("backupFrame.keepExistingFolder"), dialog.messages.getString("backupFrame.keepExistingFolder"), messages, null, IconLoader.loadIcon("images/info16.png"));
            messageDialog.setVisible(true);
        }
    }
}
