package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;

import com.garsazo.quickreceipt.report.QrCode;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ItemComboBox;

/** Show a dialog to allow user add a new QR code */
final class AddQrCodeAction implements ActionListener {
	/** Reference to the parent frame */
	private DocumentFrame frame;

	/** Reference to the QR combo box */
	private final ItemComboBox combo;

	/**
	 * Sole constructor
	 * 
	 * @param frame The parent frame
	 * @param combo The QR combo box
	 */
	AddQrCodeAction(DocumentFrame frame, ItemComboBox combo) {
		this.frame = frame;
		this.combo = combo;
	}

	/** Invoke the QR edit dialog */
	@Override
	public final void actionPerformed(ActionEvent e) {
		QrcodeListDialog dummy = new QrcodeListDialog(frame, frame.messages);
		QrcodeEditDialog dialog = dummy.new QrcodeEditDialog(frame, frame.messages);
		dialog.buildUi();
		if (dialog.isSaved()) {
			try {
				boolean isNew = true;
				// Content already in qrCodeList is a duplicate. The comparison is exact, so any
				// difference in text makes a new record.
				if (frame.qrCodeList != null) {
					for (QrCode qrcode : frame.qrCodeList) {
						if (qrcode.getContent().equals(dialog.getContent())) {
							isNew = false;
						}
					}
				}
				if (isNew) {
					Connection conn = AppUtil.openDatabase();
					QrCode record = new QrCode();
					record.setContent(dialog.getContent());
					// The id is taken from the QRCODE counter on the same connection before the
					// insert.
					record.setId(AppUtil.queryCounter(conn, "QRCODE"));
					record.insert(conn);
					conn.commit();
					conn.close();
					// The list, the combo model and the selection are updated only after commit
					// and close succeed. A failed database step leaves them as they were.
					frame.qrCodeList.add(record);
					((DefaultComboBoxModel) combo.getModel()).addElement(record);
					combo.setSelectedItem(record);
				} else {
					// Duplicate content only shows a message. Nothing is written and the combo
					// selection stays as it was.
					String[] msg = { frame.messages.getString("ccFrame.duplicateRecord1") };
					MessageDialog md = new MessageDialog(frame, frame.messages,
							frame.messages.getString("qrcodeFrame.qrcode"), frame.messages.getString("qrcodeFrame.qrcode"), msg,
							null, IconLoader.loadIcon("images/info32.png"));
					md.setVisible(true);
				}
			} catch (SQLException | AppException sqlex) {
			}
		}
	}
}
