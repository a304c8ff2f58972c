/*
 * Checks a column-width text field and moves every width change into or out of the description
 * column, so the sum of the edited column and the description column stays the same. The
 * description width lives in the owner's descriptionWidth and is copied into that column's text
 * field and into totalModel. verify parses the text and does the rebalancing. If verification
 * fails, shouldYieldFocus selects the bad text, beeps and puts back the width the model still
 * holds.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.report.ColumnDef;

final class AmountInputVerifier extends InputVerifier {
	AmountInputVerifier(ReceiptDesignFrame paramReceiptDesignFrame,
			ColumnDef paramColumnDef1, ColumnDef paramColumnDef2, int paramInt) {
		owner = paramReceiptDesignFrame;
		model = paramColumnDef1;
		totalModel = paramColumnDef2;
		fieldIndex = paramInt;
	}

	public final boolean verify(JComponent paramJComponent) {
		boolean bool = true;

		JTextField localJTextField = (JTextField) paramJComponent;
		String str1 = localJTextField.getText();

		int k = model.getWidth();
		int j;
		if (str1.length() != 0) {
			try {
				j = Integer.parseInt(str1);

				// width changes are balanced against the description column;
				// a change it cannot absorb restores the previous width
				if (k > j) {
					// When the column shrinks, the description column gains the difference: going
					// from 10 to 6 turns a descriptionWidth of 20 into 24.
					owner.descriptionWidth += k - j;
					owner.columnWidthFields[owner.descriptionIndex]
							.setText(new StringBuilder()
									.append(owner.descriptionWidth).toString());
					totalModel.setWidth(owner.descriptionWidth);
					model.setWidth(j);
				} else {
					// The description column must stay above zero, because the check is a strict
					// >. With a description width of 5, growing by 4 leaves it at 1, while growing
					// by 5 is refused.
					if (owner.descriptionWidth > j - k) {
						owner.descriptionWidth -= j - k;
						owner.columnWidthFields[owner.descriptionIndex]
								.setText(new StringBuilder()
										.append(owner.descriptionWidth)
										.toString());
						totalModel.setWidth(owner.descriptionWidth);
						model.setWidth(j);
					} else {
						owner.columnWidthFields[fieldIndex].setText(String.valueOf(k));
						model.setWidth(k);
					}
				}
			} catch (NumberFormatException localNumberFormatException) {
				// Text that is not a number fails verification and changes no width. Empty text
				// passes without touching the model.
				bool = false;
			}

		}

		return bool;
	}

	public final boolean shouldYieldFocus(JComponent paramJComponent1,
			JComponent paramJComponent2) {
		boolean bool;
		if (!(bool = super.shouldYieldFocus(paramJComponent1, paramJComponent2))) {
			owner.columnWidthFields[fieldIndex].setSelectionStart(0);
			owner.columnWidthFields[fieldIndex].setSelectionEnd(owner.columnWidthFields[fieldIndex]
					.getText().length());
			owner.getToolkit().beep();
			owner.columnWidthFields[fieldIndex].setText(new StringBuilder()
					.append(model.getWidth()).toString());
		}
		return bool;
	}

	private ReceiptDesignFrame owner;
	private final ColumnDef model;
	private final ColumnDef totalModel;
	private final int fieldIndex;
}
