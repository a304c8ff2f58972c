/*
 * Remind-later button handler: saveReminderDate stores today's date as the last reminder date and
 * then closes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemindLaterListener implements ActionListener {

    private UpdateAvailableDialog dialog;

    RemindLaterListener(UpdateAvailableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.saveReminderDate();
    }

}
