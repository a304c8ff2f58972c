package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.quickreceipt.model.SelectableOption;
import com.garsazo.quickreceipt.support.VectorComboBox;

/** Listener for sales combo box selection change */
final class ReceiptComboSelectionListener implements ItemListener {
	/** Reference to the parent */
	private BaseDocumentFrame frame;

	/** Reference to the Sales combo box */
	private final VectorComboBox combo;

	/**
	 * Sole constructor
	 * 
	 * @param frame The parent frame
	 * @param combo The Sales combo box
	 */
	ReceiptComboSelectionListener(BaseDocumentFrame frame, VectorComboBox combo) {
		this.frame = frame;
		this.combo = combo;
	}

	/** Observe item selection change */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// A change of selection also fires DESELECTED for the old item. Acting only on SELECTED
		// stores the sales name once per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			SelectableOption sales = (SelectableOption) combo.getSelectedItem();
			frame.document.setSales(sales.getName());
			frame.refresh();
		}
	}
}
