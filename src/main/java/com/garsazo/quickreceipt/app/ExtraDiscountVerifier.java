package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Parses the custom value field. Results are always written to extraDiscountField, whatever component is
 * passed, so install this verifier only there. Empty text passes and leaves the invoice as it was.
 */
final class ExtraDiscountVerifier extends InputVerifier {
	private DocumentFrameInitializer owner;

	ExtraDiscountVerifier(final DocumentFrameInitializer owner) {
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
				// Valid input is rewritten in currency form before it is stored.
				owner.frame.extraDiscountField.setText(ReceiptUtils.formatCurrency(value, false));
				owner.frame.invoice.setServices(value);
				owner.frame.refresh();
			} catch (final NumberFormatException ex) {
				// The field shows a formatted zero, but the stored value keeps its previous
				// number.
				owner.frame.extraDiscountField.setText(ReceiptUtils.formatCurrency(0.0, false));
				ok = false;
			}
		}
		return ok;
	}

	@Override
	public final boolean shouldYieldFocus(final JComponent component, final JComponent clickedComponent) {
		// On failure the whole text is selected and a beep sounds, so the user can retype at once.
		final boolean pass = super.shouldYieldFocus(component, clickedComponent);
		if (!pass) {
			owner.frame.extraDiscountField.setSelectionStart(0);
			owner.frame.extraDiscountField.setSelectionEnd(owner.frame.extraDiscountField.getText().length());
			owner.frame.getToolkit().beep();
		}
		return pass;
	}
}
