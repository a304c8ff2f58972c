/*
 * Checks and reformats the discount percent field when it loses focus. A number that parses is
 * stored in the dialog's percent and written back in display form; unparsable text resets the
 * field to 0.00, and focus is then refused with the text selected and a beep.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.ReceiptUtils;

final class AmountInputVerifier2 extends InputVerifier {
	private DiscountDialog frame;

	AmountInputVerifier2(DiscountDialog frame) {
		this.frame = frame;
	}

	@Override
	public final boolean verify(JComponent input) {
		boolean valid = true;

		JTextField textField = (JTextField) input;
		// Empty text counts as valid and leaves percent unchanged.
		if (textField.getText().length() != 0) {
			try {
				double d = Double.parseDouble(textField.getText());
				this.frame.percent = d;
				String text = textField.getText();

				// keep as many decimals as typed, when digits follow the point
				if (text.indexOf(".") >= 0 && text.indexOf(".") < text.length() - 1) {
					String[] parts = text.split("\\.");

					this.frame.percentField.setText(ReceiptUtils.formatDecimal(d, parts[1].length()));
				} else {
					this.frame.percentField.setText(ReceiptUtils.formatCurrency(d, false));
				}
			} catch (NumberFormatException e) {
				this.frame.percentField.setText("0.00");
				valid = false;
			}

		}

		return valid;
	}

	@Override
	public final boolean shouldYieldFocus(JComponent source, JComponent target) {
		boolean canYield = super.shouldYieldFocus(source, target);
		if (!canYield) {
			this.frame.percentField.setSelectionStart(0);
			this.frame.percentField.setSelectionEnd(this.frame.percentField.getText().length());
			this.frame.getToolkit().beep();
		}
		return canYield;
	}

}
