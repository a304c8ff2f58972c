package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.quickreceipt.model.Choice;
import com.garsazo.quickreceipt.support.VectorComboBox;

/* Listener for QRCode combo box selection change */
final class QrCodeSelectionListener implements ItemListener {
	/** Reference to the parent */
	private BaseDocumentFrame frame;

	/** Reference to the QR combo box */
	private final VectorComboBox combo;

	/**
	 * Sole constructor
	 * 
	 * @param frame The parent frame
	 * @param combo The QR combo box
	 */
	QrCodeSelectionListener(BaseDocumentFrame frame, VectorComboBox combo) {
		this.frame = frame;
		this.combo = combo;
	}

	/** Observe item selection change */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// A change of selection also fires DESELECTED for the old item. Acting only on SELECTED
		// stores the QR content once per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Choice qrcode = (Choice) combo.getSelectedItem();
			frame.document.setQrCodeText(qrcode.getName());
			frame.refresh();
		}
	}
}
