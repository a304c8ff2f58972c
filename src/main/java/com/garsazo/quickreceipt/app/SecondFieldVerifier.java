package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Parses the tendered field. Results are always written to ruleField8 and the receipt tendered
 * value, so install this only on that field. Empty text passes unchanged.
 */
final class SecondFieldVerifier extends InputVerifier {
	private DocumentFrameBuilder owner;

	SecondFieldVerifier(final DocumentFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final boolean verify(final JComponent component) {
		final JTextField textField = (JTextField) component;
		final String str = textField.getText();
		boolean ok = true;
		if (str.length() != 0) {
			try {
				final double value = Double.parseDouble(textField.getText());
				owner.frame.ruleField8.setText(ReceiptUtils.formatCurrency(value, false));
				// Valid input is stored as tendered after the text is reformatted as currency.
				owner.frame.receipt.setTendered(value);
				owner.frame.refresh();
			} catch (final NumberFormatException ex) {
				// The field shows a formatted zero, but the stored tendered amount keeps its previous
				// number.
				owner.frame.ruleField8.setText(ReceiptUtils.formatCurrency(0.0, false));
				ok = false;
			}
		}
		return ok;
	}

	@Override
	public final boolean shouldYieldFocus(final JComponent component, final JComponent clickedComponent) {
		// A failed check selects the whole text and beeps so the entry can be retyped.
		final boolean pass = super.shouldYieldFocus(component, clickedComponent);
		if (!pass) {
			owner.frame.ruleField8.setSelectionStart(0);
			owner.frame.ruleField8.setSelectionEnd(owner.frame.ruleField8.getText().length());
			owner.frame.getToolkit().beep();
		}
		return pass;
	}
}
