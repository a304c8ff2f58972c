/*
 * Handles the edit button. It opens QrCodeDialog pre-filled with the first selected record and, on
 * confirm, refuses a name that another record already uses. Otherwise it writes the change in one
 * transaction, clearing the other defaults first when the record becomes default. It then puts the
 * record back in the panel's list and reloads from the database.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.dao.QrCodeDao;
import com.garsazo.quickreceipt.model.Choice;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class QrCodeEditListener implements ActionListener {
    private QrCodePanel panel;

    QrCodeEditListener(QrCodePanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e) {
        // An empty selection, or a first selected entry whose text is empty, leaves nothing to
        // edit.
        if ((this.panel.selectedRecords == null) || (this.panel.selectedRecords.length == 0)
                || (this.panel.selectedRecords[0].toString().length() <= 0)) {
            return;
        }

        QrCodeDialog dialog2 = new QrCodeDialog(this.panel.listDialog, this.panel.frame, this.panel.listDialog.bundle, this.panel.selectedRecords[0]);
        dialog2.showDialog();
        if (dialog2.isConfirmed()) {
            try {
                boolean noduplicate = true;
                if (this.panel.records != null) {
                    for (Choice choice : (ArrayList<Choice>) this.panel.records) {
                        // Matching the record's own id is not a duplicate, so saving without
                        // renaming is allowed; for example, renaming id 5 to a name held by id 7
                        // is refused.
                        if ((choice.getName().equals(dialog2.getContent()))
                                && (choice.getId() != this.panel.selectedRecords[0].getId())) {
                            noduplicate = false;
                        }
                    }
                }
                if (noduplicate) {
                    try (Connection connection = AppHelpers.openDatabase()) {
                        // The selected Choice is changed in place, so the same object is written
                        // below and put back into records.
                        this.panel.selectedRecords[0].setName(dialog2.getContent());
                        this.panel.selectedRecords[0].setDefault(dialog2.isDefault());
                        Choice record = this.panel.selectedRecords[0];
                        QrCodeDao dao = new QrCodeDao();
                        // clearDefaults runs first on the same connection, so one commit covers both
                        // statements.
                        if (record.isDefault()) {
                            dao.clearDefaults(connection);
                        }
                        dao.update(connection, record);
                        // The commit is reached only if both statements succeed;
                        // try-with-resources closes the connection either way.
                        connection.commit();
                    }
                } else {

                    String message[] = {this.panel.listDialog.bundle.getString("ccFrame.duplicateRecord2")};

                    AccountDao.showDialog(this.panel.frame, this.panel.listDialog.bundle.getString("qrcodeFrame.qrcode"), this.panel.listDialog.bundle.getString("qrcodeFrame.qrcode"), message, null);
                }
            } catch (SQLException | DatabaseException exception) {
                // The reload below then shows what the database holds.
                AccountDao.showDialog(this.panel.frame, this.panel.listDialog.bundle.getString("qrcodeFrame.qrcode"), this.panel.listDialog.bundle.getString("qrcodeFrame.qrcode"), new String[] { String.valueOf(exception.getMessage()) }, null);
            }
            // selectedIndex is the lowest selected row, which matches selectedRecords[0]. This
            // line runs after a duplicate or an error too.
            this.panel.records.set(this.panel.selectedIndex, this.panel.selectedRecords[0]);
            this.panel.reload();
        }
    }
}
