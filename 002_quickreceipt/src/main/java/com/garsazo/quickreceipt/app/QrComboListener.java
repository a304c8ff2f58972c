package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.quickreceipt.report.QrCode;
import com.garsazo.quickreceipt.listeners.ItemComboBox;

/* Listener for QRCode combo box selection change */
final class QrComboListener implements ItemListener {
	/** Reference to the parent */
	private DocumentFrame frame;

	/** Reference to the QR combo box */
	private final ItemComboBox combo;

	/**
	 * Sole constructor
	 * 
	 * @param frame The parent frame
	 * @param combo The QR combo box
	 */
	QrComboListener(DocumentFrame frame, ItemComboBox combo) {
		this.frame = frame;
		this.combo = combo;
	}

	/** Observe item selection change */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// A change of selection also fires DESELECTED for the old item. Acting only on SELECTED
		// stores the QR content once per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			QrCode qrcode = (QrCode) combo.getSelectedItem();
			frame.document.setQrCode(qrcode.getContent());
			frame.refresh();
		}
	}
}
