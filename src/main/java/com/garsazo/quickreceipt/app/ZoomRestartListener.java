/*
 * Saves the preferences and, if the save succeeded, tells the user that a restart is needed and
 * closes the preferences dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.support.AccountDao;

final class ZoomRestartListener implements ActionListener {

    private PreferencesDialog dialog;

    ZoomRestartListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        dialog.save();

        // If save leaves saved false, no notice is shown and the preferences dialog stays open.
        if (dialog.saved == true) {

            // There is a single restart button, and the same zoom text serves as both the title
            // and the message.
            String[] buttonNames = {dialog.translator.getString("zoomFrame.restart")};

            AccountDao.showDialog(dialog.parentFrame, dialog.translator.getString("zoomFrame.zoom"),
                    dialog.translator.getString("zoomFrame.zoom"), buttonNames, null);
            dialog.dispose();

        }

    }

}
