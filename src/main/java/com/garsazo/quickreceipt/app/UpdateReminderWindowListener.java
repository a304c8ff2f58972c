/*
 * Treats closing the update notice window like Remind Later by storing today's date. This is
 * needed because the dialog ignores the close button on its own.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class UpdateReminderWindowListener extends WindowAdapter {

    private UpdateAvailableDialog dialog;

    UpdateReminderWindowListener(UpdateAvailableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        dialog.saveReminderDate();
    }

}
