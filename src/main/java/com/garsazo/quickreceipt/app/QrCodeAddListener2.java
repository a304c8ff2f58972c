/*
 * Handles the add button of the QR code list. It opens an empty QrCodeDialog and, if the user
 * confirms, checks the entered text against the existing names. It then either inserts a new
 * record and commits it, or shows a duplicate message. Either way it reloads the list from the
 * database.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.model.Choice;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class QrCodeAddListener2 implements ActionListener {
    private QrCodePanel panel;
    QrCodeAddListener2(QrCodePanel panel) {
        this.panel = panel;
    }
    public final void actionPerformed(ActionEvent e) {
        QrCodeDialog dialog2 = new QrCodeDialog(this.panel.listDialog, this.panel.frame, this.panel.listDialog.bundle);
        dialog2.showDialog();
        if (dialog2.isConfirmed()) {
            try {
                boolean noduplicate = true;
                if (this.panel.records != null) {
                    // Names are compared exactly, after the dialog's trim: with "ABC" stored, "
                    // ABC " counts as a duplicate but "abc" does not.
                    for (Choice choice : (ArrayList<Choice>) this.panel.records) {
                        if (choice.getName().equals(dialog2.getContent())) {
                            noduplicate = false;
                        }
                    }
                }
                if (noduplicate) {
                    Connection connection = AppHelpers.openDatabase();
                    try {
                        Choice record = new Choice();
                        record.setName(dialog2.getContent());
                        record.setDefault(dialog2.isDefault());
                        // The new id comes from AppHelpers on the same connection, before the
                        // record is saved.
                        record.setId(AppHelpers.fetchLongValue(connection, "QRCODE"));
                        record.save(connection);
                        this.panel.records.add(record);
                        // If save throws, neither the in-memory add nor the commit happens, and
                        // finally still closes the connection.
                        connection.commit();
                    } finally {
                        connection.close();
                    }
                } else {

                    String message[] = { this.panel.listDialog.bundle.getString("ccFrame.duplicateRecord1") };

                    AccountDao.showDialog(this.panel.frame, this.panel.listDialog.bundle.getString("qrcodeFrame.qrcode"), this.panel.listDialog.bundle.getString("qrcodeFrame.qrcode"), message, null);
                }
            } catch (SQLException | DatabaseException exception) {
                String message[] = { exception.toString() };
                AccountDao.showDialog(this.panel.frame, this.panel.listDialog.bundle.getString("qrcodeFrame.qrcode"), this.panel.listDialog.bundle.getString("qrcodeFrame.qrcode"), message, null);
            }
            // Runs after success, duplicate and error alike, replacing records with what the
            // database holds.
            this.panel.reload();
        }
    }
}
