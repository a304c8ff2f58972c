/*
 * Checks the item price field when it loses focus: empty text passes, and a parseable number is
 * rewritten in currency format. Anything else is replaced by a formatted zero and keeps the focus,
 * with the text selected and a beep.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.ReceiptUtils;

final class PriceInputVerifier extends InputVerifier {

	private ItemDialog dialog;
	
	PriceInputVerifier(ItemDialog parent) 
	{
		super();
		dialog = parent;
	}
	
	public final boolean verify(JComponent jComp) 
	{
		boolean isValid = true;
		JTextField tf = (JTextField) jComp;
		String text = tf.getText();
		if (text.length() == 0) 
		{
			return true;
		}
		try 
		{
			// For example, "12.5" is parsed and rewritten through formatCurrency, while "abc"
			// lands in the catch.
			double number = Double.parseDouble(tf.getText());
			dialog.priceField.setText(ReceiptUtils.formatCurrency(
					number, false));
		}
		catch (NumberFormatException nfe) 
		{
			dialog.priceField.setText(ReceiptUtils.formatCurrency(
					0.0, false));
			isValid = false;
		}
		return isValid;
	}

	@Override
	public final boolean shouldYieldFocus(JComponent jComp, JComponent target) 
	{
		// The superclass runs verify, so the field text has already been rewritten when this
		// returns false.
		boolean shouldYield = super.shouldYieldFocus(jComp, target);
		if(!shouldYield) 
		{
			dialog.priceField.setSelectionStart(0);
			dialog.priceField.setSelectionEnd(dialog.priceField.getText().length());
			dialog.getToolkit().beep();
		}
		return shouldYield;
	}
}
