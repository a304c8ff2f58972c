/*
 * Once the QR dialog is confirmed, compares the entered content with the names in the frame's QR
 * code list. A match shows a duplicate-record notice. New content gets an id from the "QRCODE"
 * value and is saved and committed; it is then added to the list and the combo and selected.
 * Database errors are shown with the exception text.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;

import com.garsazo.quickreceipt.model.Choice;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.VectorComboBox;

/** Show a dialog to allow user add a new QR code */
final class QrCodeAddListener implements ActionListener {
	/** Reference to the parent frame */
	private BaseDocumentFrame frame;

	/** Reference to the QR combo box */
	private final VectorComboBox combo;

	/**
	 * Sole constructor
	 * 
	 * @param frame The parent frame
	 * @param combo The QR combo box
	 */
	QrCodeAddListener(BaseDocumentFrame frame, VectorComboBox combo) {
		this.frame = frame;
		this.combo = combo;
	}

	/** Invoke the QR code dialog */
	@Override
	public final void actionPerformed(ActionEvent e) {
		QrCodeDialog dialog = new QrCodeDialog(null, frame, frame.messages);
		dialog.showDialog();
		// A cancelled dialog leaves everything unchanged.
		if (dialog.isConfirmed()) {
			try {
				boolean isNew = true;
				if (frame.qrCodeTypes != null) {
					for (Choice qrcode : (java.util.ArrayList<Choice>) frame.qrCodeTypes) {
						// The match is exact and case-sensitive: "Pay" and "pay" count as
						// different codes.
						if (qrcode.getName().equals(dialog.getContent())) {
							isNew = false;
						}
					}
				}
				if (isNew) {
					try (Connection conn = AppHelpers.openDatabase()) {
						Choice record = new Choice();
						record.setName(dialog.getContent());
						record.setDefault(dialog.isDefault());
						// The id is fetched on the same connection that then saves the record.
						record.setId(AppHelpers.fetchLongValue(conn, "QRCODE"));
						record.save(conn);
						// Commit comes before the list and combo are changed, so a failed commit
						// reaches the catch and leaves both untouched.
						conn.commit();
						conn.close();
						frame.qrCodeTypes.add(record);
						((DefaultComboBoxModel) combo.getModel()).addElement(record);
						combo.setSelectedItem(record);
					}
				} else {
					String[] msg = { frame.messages.getString("ccFrame.duplicateRecord1") };
					AccountDao.showDialog(frame, frame.messages.getString("qrcodeFrame.qrcode"),
							frame.messages.getString("qrcodeFrame.qrcode"), msg, null);
				}
			} catch (SQLException | DatabaseException sqlex) {
				// toString gives the exception's class name along with its message.
				String[] msg = { sqlex.toString() };
				AccountDao.showDialog(frame, frame.messages.getString("qrcodeFrame.qrcode"),
						frame.messages.getString("qrcodeFrame.qrcode"), msg, null);
			}
		}
	}
}
