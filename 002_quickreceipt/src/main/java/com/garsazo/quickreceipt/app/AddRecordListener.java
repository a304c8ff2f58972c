/*
 * Handles the add action of a qrcode list panel. It opens an edit dialog with no record loaded.
 * Once the user saves, it rejects the entry if a record in the panel's list already has the same
 * content. Otherwise it stores a new record in the database and appends it to that list. Database
 * and application errors go to showError, and the panel is reloaded after every saved dialog so
 * the view follows the list.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.report.QrCode;

/**
 * Adds a new qrcode record.
 */
final class AddRecordListener implements ActionListener
{
    /**
     * Supplies the owner window, the parent dialog with its messages, and the shared qrCodeList
     * that this listener reads and appends to.
     */
    private QrcodeListPanel panel;

    /**
     * Constructor.
     */
    AddRecordListener(QrcodeListPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Action to open dialog to add new qrcode record.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        QrcodeEditDialog addDialog;

        // No record is passed, so the dialog starts empty; its content and default flag are read
        // back only when isSaved is true right after buildUi returns.
        addDialog = new QrcodeEditDialog(this.panel.dialog,
                                         this.panel.owner,
                                         this.panel.dialog.messages);
        addDialog.buildUi();

        if (addDialog.isSaved() == true) {
            try {
                // check record's duplicity
                boolean canBeAdded = true;
                // Content is compared with equals, so the match is exact and case-sensitive: "ABC"
                // and "abc" both pass. A null list skips the check and allows the add.
                if (this.panel.qrCodeList != null) {
                    for (QrCode qr : this.panel.qrCodeList) {
                        if (qr.getContent().equals(addDialog.getContent()) == true) {
                            canBeAdded = false;
                        }
                    }
                }
                if (canBeAdded == true) {
                    // The finally block closes the connection whether or not save or commit
                    // throws; an exception from either still reaches the catch blocks below.
                    Connection connection = AppUtil.openDatabase();
                    try {
                    QrCode qrCode = new QrCode();
                    qrCode.setContent(addDialog.getContent());
                    qrCode.setUseAsDefault(addDialog.isUseAsDefault());
                    // The new id is read from the "QRCODE" counter through this same connection
                    // before the record is saved.
                    qrCode.setId(AppUtil.queryCounter(connection, "QRCODE"));
                    qrCode.save(connection);

                    // add qrcode record to list
                    this.panel.qrCodeList.add(qrCode);
                    connection.commit();
                    } finally {
                        connection.close();
                    }
                } else {
                    String message[] = new String[1];
                    message[0] = this.panel.dialog.messages.get("ccFrame.duplicateRecord1");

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
            // Runs after each saved dialog, on the stored, duplicate and error paths alike, but
            // not when the dialog closed unsaved.
            this.panel.reload();
        }
    }

    /**
     * Shows the exception's message, or its toString when the message is null, in an info dialog
     * titled with the qrcode caption.
     */
    private void showError(Exception ex)
    {
        String message[] = new String[1];
        message[0] = ex.getMessage() != null ? ex.getMessage() : ex.toString();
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
