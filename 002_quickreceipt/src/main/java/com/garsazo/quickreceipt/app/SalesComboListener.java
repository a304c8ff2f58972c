package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.quickreceipt.report.Sale;
import com.garsazo.quickreceipt.listeners.ItemComboBox;

/** Listener for sales combo box selection change */
final class SalesComboListener implements ItemListener {
	/** Reference to the parent */
	private DocumentFrame frame;

	/** Reference to the Sales combo box */
	private final ItemComboBox combo;

	/**
	 * Sole constructor
	 * 
	 * @param frame The parent frame
	 * @param combo The Sales combo box
	 */
	SalesComboListener(DocumentFrame frame, ItemComboBox combo) {
		this.frame = frame;
		this.combo = combo;
	}

	/** Observe item selection change */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// A change of selection also fires DESELECTED for the old item. Acting only on SELECTED
		// stores the sales name once per change.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Sale sales = (Sale) combo.getSelectedItem();
			frame.document.setSales(sales.getName());
			frame.refresh();
		}
	}
}
