/*
 * Checks and reformats the discount amount field when it loses focus. Text that parses is stored
 * in the dialog's amount and rewritten in currency format; bad text becomes 0.00, and focus is
 * refused with the text selected and a beep. Empty text passes and leaves amount unchanged.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.ReceiptUtils;

final class RateInputVerifier extends InputVerifier {
	private DiscountDialog frame;

	RateInputVerifier(DiscountDialog frame) {
		this.frame = frame;
	}

	@Override
	public final boolean verify(JComponent input) {
		boolean valid = true;
		JTextField field = (JTextField) input;
		if (field.getText().length() != 0) {
			try {
				double d = Double.parseDouble(field.getText());
				this.frame.amount = d;

				this.frame.amountField.setText(ReceiptUtils.formatCurrency(d, false));
			} catch (NumberFormatException e) {
				this.frame.amountField.setText("0.00");
				valid = false;
			}

		}

		return valid;
	}

	@Override
	public final boolean shouldYieldFocus(JComponent source, JComponent target) {
		// super.shouldYieldFocus runs verify on the source field.
		boolean yieldsFocus = super.shouldYieldFocus(source, target);
		if (!yieldsFocus) {
			this.frame.amountField.setSelectionStart(0);
			this.frame.amountField.setSelectionEnd(this.frame.amountField.getText().length());
			this.frame.getToolkit().beep();
		}
		return yieldsFocus;
	}

}
