/*
 * Update-now handler: it records today's reminder date, which also closes the notice dialog, and
 * then asks the main frame to check for an update.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class UpdateNowListener implements ActionListener {

    private UpdateAvailableDialog dialog;
    private final JFrame frame;

    UpdateNowListener(UpdateAvailableDialog dialog, JFrame frame) {
        this.dialog = dialog;
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // This is called first, so the date is stored and the notice is closed before the update
        // check starts.
        dialog.saveReminderDate();
        ((MainFrame) frame).checkForUpdate();
    }

}
