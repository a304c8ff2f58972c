/*
 * Checks numeric entry for the services field: valid text is reformatted as currency in
 * ruleField4, stored as the receipt's services value and followed by a frame refresh; invalid text
 * fails verification, so focus stays in the field with a beep.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.ReceiptUtils;

final class DoubleFieldVerifier extends InputVerifier {
	private DocumentFrameBuilder owner;

	DoubleFieldVerifier(final DocumentFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final boolean verify(final JComponent component) {
		final JTextField textField = (JTextField) component;
		final String str = textField.getText();
		boolean ok = true;
		// Empty text passes without touching the receipt or the field.
		if (str.length() != 0) {
			try {
				final double value = Double.parseDouble(textField.getText());
				owner.frame.ruleField4.setText(ReceiptUtils.formatCurrency(value, false));
				owner.frame.receipt.setServices(value);
				owner.frame.refresh();
			} catch (final NumberFormatException ex) {
				// On a parse failure such as "12,5" the field shows a formatted zero while the
				// receipt keeps its previous services value.
				owner.frame.ruleField4.setText(ReceiptUtils.formatCurrency(0.0, false));
				ok = false;
			}
		}
		return ok;
	}

	@Override
	public final boolean shouldYieldFocus(final JComponent component, final JComponent clickedComponent) {
		// The default shouldYieldFocus runs verify, so a failure here selects the whole field text
		// and beeps before refusing focus.
		final boolean pass = super.shouldYieldFocus(component, clickedComponent);
		if (!pass) {
			owner.frame.ruleField4.setSelectionStart(0);
			owner.frame.ruleField4.setSelectionEnd(owner.frame.ruleField4.getText().length());
			owner.frame.getToolkit().beep();
		}
		return pass;
	}
}
