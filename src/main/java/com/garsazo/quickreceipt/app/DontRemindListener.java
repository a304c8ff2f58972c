/*
 * Turns off update reminders for good by writing DISABLE_UPDATE_REMINDER with the value true to
 * the app database. It then closes the update notice dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.model.AppPaths;

final class DontRemindListener implements ActionListener {

    private UpdateAvailableDialog dialog;

    DontRemindListener(UpdateAvailableDialog dialog) {

        this.dialog = dialog;

    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // The connection is opened in try-with-resources, so it is closed after the save even when
        // the save throws.
        try (Connection conn = AppHelpers.openDatabase()) {

            AppPaths disableReminderPath = new AppPaths();
            disableReminderPath.setKey("DISABLE_UPDATE_REMINDER");
            disableReminderPath.setValue("true");
            disableReminderPath.save(conn);

        } catch (DatabaseException dex) {
            // Ignored.
        } catch (SQLException se) {
            // Ignored.
        }

        // This runs after both catches, so the dialog closes whether or not the setting was
        // stored.
        dialog.dispose();

    }

}
