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
 * Updates the selected qrcode record.
 */
final class UpdateRecordListener implements ActionListener
{
    private QrcodeListPanel panel;

    /**
     * Constructor.
     */
    UpdateRecordListener(QrcodeListPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Edits the selected record.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // do not edit empty or null records
        if (this.panel.qrCodes != null
                && this.panel.qrCodes[0].toString().length() > 0) {
            // open the selected record for editing
            QrcodeEditDialog editDialog;

            editDialog = new QrcodeEditDialog(this.panel.dialog,
                                              this.panel.owner,
                                              this.panel.dialog.messages,
                                              this.panel.qrCodes[0]);
            editDialog.buildUi();

            if (editDialog.isSaved() == true) {
                try {
                    // check record's duplicity
                    boolean canBeAdded = true;
                    if (this.panel.qrCodeList != null) {
                        for (QrCode qr : this.panel.qrCodeList) {
                            if (qr.getContent().equals(editDialog.getContent()) == true) {
                                if (qr.getId() != this.panel.qrCodes[0].getId()) {
                                    canBeAdded = false;
                                }
                            }
                        }
                    }
                    if (canBeAdded == true) {
                        Connection connection = AppUtil.openDatabase();
                        String oldContent = this.panel.qrCodes[0].getContent();
                        boolean oldUseAsDefault = this.panel.qrCodes[0].isUseAsDefault();
                        boolean committed = false;
                        try {
                            // update record
                            this.panel.qrCodes[0].setContent(editDialog.getContent());
                            this.panel.qrCodes[0].setUseAsDefault(editDialog.isUseAsDefault());
                            QrCode qrCode = this.panel.qrCodes[0];
                            QrCodeDao qrCodeDao = new QrCodeDao();
                            if (qrCode.isUseAsDefault()) {
                                qrCodeDao.clearDefault(connection);
                            }
                            qrCodeDao.update(connection, qrCode);
                            connection.commit();
                            committed = true;
                            // update record in list
                            this.panel.qrCodeList.set(this.panel.selectedIndex, this.panel.qrCodes[0]);
                        } finally {
                            try {
                                if (!committed) {
                                    this.panel.qrCodes[0].setContent(oldContent);
                                    this.panel.qrCodes[0].setUseAsDefault(oldUseAsDefault);
                                    connection.rollback();
                                }
                            } finally {
                                connection.close();
                            }
                        }
                    } else {
                        String message[] = new String[1];
                        message[0] = this.panel.dialog.messages.get("ccFrame.duplicateRecord2");

                        MessageDialog messageDialog = new MessageDialog(this.panel.owner,
                                                                        this.panel.dialog.messages,
                                                                        this.panel.dialog.messages.get("qrcodeFrame.qrcode"),
                                                                        this.panel.dialog.messages.get("qrcodeFrame.qrcode"),
                                                                        message,
                                                                        null,
                                                                        IconLoader.loadIcon("images/info32.png"));
                        messageDialog.setVisible(true);
                    }
                } catch (SQLException ex) {
                    showError(ex);
                } catch (AppException ex) {
                    showError(ex);
                }
                this.panel.reload();
            }
        }
    }

    private void showError(Throwable ex)
    {
        String message[] = new String[1];
        message[0] = String.valueOf(ex.getMessage());
        MessageDialog messageDialog = new MessageDialog(this.panel.owner,
                                                        this.panel.dialog.messages,
                                                        this.panel.dialog.messages.get("qrcodeFrame.qrcode"),
                                                        this.panel.dialog.messages.get("qrcodeFrame.qrcode"),
                                                        message,
                                                        null,
                                                        IconLoader.loadIcon("images/info32.png"));
        messageDialog.setVisible(true);
    }
}
