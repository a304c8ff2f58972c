package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Checks the percent field, stores the parsed value in percent and rewrites the text formatted.
 */
final class AmountInputVerifier2 extends InputVerifier {
	private DiscountDialog frame;

	AmountInputVerifier2(DiscountDialog paramDiscountFrame) {
		this.frame = paramDiscountFrame;
	}

	@Override
	public final boolean verify(JComponent paramJComponent) {
		boolean bool = true;

		JTextField localJTextField = (JTextField) paramJComponent;
		// Empty text passes and leaves percent untouched.
		if (localJTextField.getText().length() != 0) {
			try {
				double d = Double.parseDouble(localJTextField.getText());
				this.frame.percent = d;
				String str1 = localJTextField.getText();

				// keep as many decimals as typed, when digits follow the point
				if (str1.indexOf(".") >= 0 && str1.indexOf(".") < str1.length() - 1) {
					String[] arrayOfString = str1.split("\\.");

					this.frame.percentField.setText(ReceiptUtils.formatDecimal(d, arrayOfString[1].length()));
				} else {
					this.frame.percentField.setText(ReceiptUtils.formatCurrency(d, false));
				}
			} catch (NumberFormatException localNumberFormatException) {
				// Unparseable text becomes 0.00 and is rejected; percent keeps its previous value.
				this.frame.percentField.setText("0.00");
				bool = false;
			}

		}

		return bool;
	}

	@Override
	public final boolean shouldYieldFocus(JComponent paramJComponent1, JComponent paramJComponent2) {
		boolean bool = super.shouldYieldFocus(paramJComponent1, paramJComponent2);
		if (!bool) {
			// Selects all the text and beeps so a rejected entry can be retyped.
			this.frame.percentField.setSelectionStart(0);
			this.frame.percentField.setSelectionEnd(this.frame.percentField.getText().length());
			this.frame.getToolkit().beep();
		}
		return bool;
	}

}
