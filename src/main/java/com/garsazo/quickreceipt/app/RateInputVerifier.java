package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Checks the amount field; a parsed value is stored in amount and shown in currency format.
 */
final class RateInputVerifier extends InputVerifier {
	private DiscountDialog frame;

	RateInputVerifier(DiscountDialog paramDiscountFrame) {
		this.frame = paramDiscountFrame;
	}

	@Override
	public final boolean verify(JComponent paramJComponent) {
		boolean bool = true;
		JTextField localJTextField = (JTextField) paramJComponent;
		if (localJTextField.getText().length() != 0) {
			try {
				double d = Double.parseDouble(localJTextField.getText());
				this.frame.amount = d;

				this.frame.amountField.setText(ReceiptUtils.formatCurrency(d, false));
			} catch (NumberFormatException localNumberFormatException) {
				// Unparseable text becomes 0.00 and is rejected; amount keeps its previous value.
				// Empty text passes.
				this.frame.amountField.setText("0.00");
				bool = false;
			}

		}

		return bool;
	}

	@Override
	public final boolean shouldYieldFocus(JComponent paramJComponent1, JComponent paramJComponent2) {
		boolean bool = super.shouldYieldFocus(paramJComponent1, paramJComponent2);
		if (!bool) {
			// Selects all the text and beeps when an entry is rejected.
			this.frame.amountField.setSelectionStart(0);
			this.frame.amountField.setSelectionEnd(this.frame.amountField.getText().length());
			this.frame.getToolkit().beep();
		}
		return bool;
	}

}
