/*
 * Checks the second tax rate field when it loses focus. verify parses the text and rewrites the
 * field, and shouldYieldFocus keeps focus there and beeps when verify rejects it.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Accepts an empty or numeric second tax rate and reformats it, keeping the typed decimals, as
 * TaxRateVerifier does for the first rate.
 */
final class NumericInputVerifier extends InputVerifier {
	private PreferencesDialog2 dialog;

	NumericInputVerifier(PreferencesDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean verify(JComponent comp) {
		boolean valid = true;
		JTextField field = (JTextField) comp;
		String input = field.getText();
		if (input.length() != 0) {
			try {
				double n = Double.parseDouble(input);
				// The typed decimals are kept: "7.125" splits into 7 and 125, giving three places,
				// while "5." splits into one part, giving zero places.
				if (input.indexOf(".") >= 0) {
					String[] elem = input.split("\\.");
					dialog.taxRate2Field.setText(ReceiptUtils.formatDecimal(n, elem.length > 1 ? elem[1].length() : 0));
				}
				else {
					dialog.taxRate2Field.setText(ReceiptUtils.formatCurrency(n, false));
				}
			}
			catch (NumberFormatException e) {
				// Unparsable text clears the field and is rejected. Empty text passes unchanged.
				dialog.taxRate2Field.setText("");
				valid = false;
			}
		}
		return valid;
	}

	@Override
	public final boolean shouldYieldFocus(JComponent c1, JComponent c2) {
		boolean valid = super.shouldYieldFocus(c1, c2);
		if (!valid) {
			// Selects all of the field's text before beeping.
			dialog.taxRate2Field.setSelectionStart(0);
			dialog.taxRate2Field.setSelectionEnd(dialog.taxRate2Field.getText().length());
			dialog.getToolkit().beep();
		}
		return valid;
	}
}
