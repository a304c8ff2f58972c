/*
 * Modal notice that a newer version exists, offering three choices. Update Now and Remind Later
 * both record today's date as the last reminder, and Update Now then asks the main frame to check
 * for an update. Don't Remind stores a flag that disables reminders. Closing the window also goes
 * through saveReminderDate, so every way out except Don't Remind stores the date.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Font;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ProductKey;
import com.garsazo.quickreceipt.model.AppPaths;

public final class UpdateAvailableDialog extends JDialog {

    public UpdateAvailableDialog(JFrame frame, Localizer strings) {

        super(frame, "", true);

        setTitle(strings.getString("updateFrame.title"));

        JPanel imagePanel = new JPanel();
        ImageIcon icon = ImageLoader.loadIcon("images/icon_96x96.png");
        JLabel picture = new JLabel(icon);
        imagePanel.add(picture);

        getContentPane().add(imagePanel, BorderLayout.WEST);

        // The 230 px body width makes the HTML label wrap long messages instead of widening the
        // dialog. The version placeholder is filled with ProductKey.implementationVersion.
        JLabel mesgLabel = new JLabel("<html><body style='width: 230px;'>" +
                "<b>" + strings.getString("updateFrame.title") + "</b><br><br>"
                + strings.getFormatted("updateFrame.mesg", new String[]{ProductKey.implementationVersion}) + "<br><br></body></html>");
        mesgLabel.setFont(new Font(null, Font.PLAIN, ReceiptUtils.scaleForDisplay(12)));

        JPanel mesgPanel = new JPanel();
        mesgPanel.setOpaque(true);
        mesgPanel.add(mesgLabel);

        getContentPane().add(CustomerDao.wrapComponent(mesgPanel), BorderLayout.CENTER);

        JButton updateNow = new JButton(strings.getString("menu.update"));
        updateNow.setIcon(ImageLoader.loadIcon("images/up16.png"));
        updateNow.addActionListener(new UpdateNowListener(this, frame));
        JButton remindLater = new JButton(strings.getString("updateFrame.remindLater"));
        remindLater.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        remindLater.addActionListener(new RemindLaterListener(this));
        JButton dontRemind = new JButton(strings.getString("updateFrame.dontRemind"));
        dontRemind.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        dontRemind.addActionListener(new DontRemindListener(this));

        // The close button does nothing on its own. UpdateReminderWindowListener catches the close
        // and calls saveReminderDate, which disposes the dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new UpdateReminderWindowListener(this));

        getContentPane().add(CustomerDao.createButtonPanel(updateNow, remindLater, dontRemind), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(frame);

    }

    /**
     * Saves the date of last update reminder to the database and closes the dialog.
     */
    final void saveReminderDate() {

        // Opens the database in try-with-resources so the connection is closed after the date is
        // written under LAST_UPDATE_REMINDER_DATE.
        try (Connection conn = AppHelpers.openDatabase()) {

            AppPaths updateReminderPath = new AppPaths();
            updateReminderPath.setKey("LAST_UPDATE_REMINDER_DATE");
            // The pattern yyyyMMdd gives eight digits with no separators: year, then month, then
            // day.
            updateReminderPath.setValue(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
            updateReminderPath.save(conn);

        } catch (DatabaseException dex) {
            // Ignored.
        } catch (SQLException se) {
            // Ignored.
        }

        // This runs even if the database write failed, because both exceptions are swallowed
        // above.
        dispose();

    }

}
