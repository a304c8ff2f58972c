/*
 * Copies the currency combo's current selection into the dialog's defaultCurrency field on each
 * selection change; nothing reaches the database until the dialog's save() runs.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.quickreceipt.model.Currency;
import com.garsazo.quickreceipt.support.VectorComboBox;

final class CurrencyChangeListener implements ItemListener 
{
	private PreferencesDialog2 dialog;
	private final VectorComboBox currencyCombo;
	
	CurrencyChangeListener(PreferencesDialog2 dialog, VectorComboBox currencyCombo) {
		this.dialog = dialog;
		this.currencyCombo = currencyCombo;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		dialog.defaultCurrency = (Currency) currencyCombo.getSelectedItem();
	}

}
