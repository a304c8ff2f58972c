/*
 * Deletes the records selected in a qrcode list panel once the user confirms. Every deletion runs
 * on one connection, followed by one commit. Only after that commit succeeds are the records
 * removed from the panel's in-memory list, so a failure shows the error and leaves the list as it
 * was. If removal empties the list, a blank QrCode is added before the panel reloads.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.dao.QrCodeDao;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.report.QrCode;

/**
 * Deletes the selected qrcode records.
 */
final class DeleteRecordListener implements ActionListener
{
    private QrcodeListPanel panel;

    /**
     * Constructor.
     */
    DeleteRecordListener(QrcodeListPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Deletes the selected record.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // do not delete empty or null records
        if (this.panel.qrCodes == null
                || this.panel.qrCodes[0].toString().length() <= 0) {
            return;
        }
        ChoiceDialog purgeDialog = new ChoiceDialog(this.panel.owner,
                                                    this.panel.dialog.messages,
                                                    this.panel.dialog.messages.get("qrcodeFrame.deleteConfirmation"),
                                                    this.panel.dialog.messages.get("qrcodeFrame.confirmation"));
        // A choice of 0 counts as confirmation; any other value returns before the database is
        // opened.
        if (purgeDialog.showChoice() != 0) {
            return;
        }
        Connection connection = null;
        try {
            connection = AppUtil.openDatabase();
            // One QrCodeDao per record, all on the same connection; a failure on any record jumps
            // to the catch before the commit.
            for (int i = 0; i < this.panel.qrCodes.length; i++) {
                QrCode qrCode = this.panel.qrCodes[i];
                QrCodeDao qrCodeDao = new QrCodeDao();
                qrCodeDao.delete(connection, qrCode);
            }
            connection.commit();
        } catch (SQLException | AppException ex) {
            // The user is told, and the list keeps every record.
            String message[] = { ex.getMessage() != null ? ex.getMessage() : ex.toString() };
            new MessageDialog(this.panel.owner, this.panel.dialog.messages,
                              this.panel.dialog.messages.get("qrcodeFrame.qrcode"),
                              this.panel.dialog.messages.get("qrcodeFrame.qrcode"),
                              message, null, IconLoader.loadIcon("images/info32.png")).setVisible(true);
            // Returning here also skips the reload below.
            return;
        } finally {
            // Errors while closing are ignored so they neither replace the earlier error nor stop
            // the list update.
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException ex) {
                }
            }
        }
        for (int i = 0; i < this.panel.qrCodes.length; i++) {
            this.panel.qrCodeList.remove(this.panel.qrCodes[i]);
        }
        // Keeps at least one element in the list by adding a blank QrCode when every record was
        // removed.
        if (this.panel.qrCodeList.size() == 0) {
            this.panel.qrCodeList.add(new QrCode());
        }
        this.panel.reload();
    }
}
