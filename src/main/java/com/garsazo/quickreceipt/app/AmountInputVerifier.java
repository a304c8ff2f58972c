package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Parses the tendered field of the invoice editor, as SecondFieldVerifier does for the receipt.
 * A number is shown as currency and stored as the invoice's tendered amount; empty text passes
 * unchanged.
 */
final class AmountInputVerifier extends InputVerifier {
	private DocumentFrameInitializer owner;

	AmountInputVerifier(final DocumentFrameInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final boolean verify(final JComponent component) {
		final JTextField textField = (JTextField) component;
		boolean ok = true;
		if (textField.getText().length() != 0) {
			try {
				final double value = Double.parseDouble(textField.getText());
				owner.frame.feeField.setText(ReceiptUtils.formatCurrency(value, false));
				owner.frame.invoice.setTendered(value);
				owner.frame.refresh();
			} catch (final NumberFormatException ex) {
				owner.frame.feeField.setText(ReceiptUtils.formatCurrency(0.0, false));
				ok = false;
			}
		}
		return ok;
	}
}
