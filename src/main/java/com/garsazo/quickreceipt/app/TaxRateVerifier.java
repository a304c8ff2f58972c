/*
 * Validates and normalizes the dialog's first tax rate field when focus leaves it. Empty text
 * passes. Parseable text is rewritten in a normalized form that keeps as many decimals as were
 * typed. Anything else is cleared and rejected, after which shouldYieldFocus selects the field's
 * text and beeps so focus stays put.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.support.ReceiptUtils;

final class TaxRateVerifier extends InputVerifier {
	private PreferencesDialog2 dialog;
	
	TaxRateVerifier(PreferencesDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean verify(JComponent comp) {
		boolean valid = true;
        JTextField field = (JTextField) comp;

        // Filter non-numeric, and syntax error detection
        String input = field.getText();
       	// An empty field is accepted unchanged, so a blank rate is allowed.
       	if (input.length() != 0) {
            try {
            	double n = Double.parseDouble(field.getText());
            	
            	// Keep the number of typed decimals
            	String typedText = field.getText();
            	if (typedText.indexOf(".") >= 0) {
            		String[] parts = typedText.split("\\.");
	                // Decimals are counted after the first dot: "7.25" gives 2 and ".5" gives 1,
	                // while "8." splits into just "8" and gives 0.
	                dialog.taxRateField.setText(ReceiptUtils.formatDecimal(n, parts.length > 1 ? parts[1].length() : 0));
            	}
            	else {
                	// Text without a dot, such as "8", goes through formatCurrency with false as
                	// its second argument.
                	dialog.taxRateField.setText(ReceiptUtils.formatCurrency(n, false));
            	}
            } 
            catch (NumberFormatException e) {
	        	// Unparseable text such as "abc" is cleared before the verifier returns false.
	        	dialog.taxRateField.setText("");
                valid = false;
            }
       	}
        return valid;
    }

    // Prevent users from switching focus to other components
    @Override
    public final boolean shouldYieldFocus(JComponent source, JComponent target) {
        // The base class decides by calling verify, so the rewriting above also happens here.
        boolean valid = super.shouldYieldFocus(source, target);

        // Select the rejected text
        if (!valid) {
        	dialog.taxRateField.setSelectionStart(0);
        	dialog.taxRateField.setSelectionEnd(dialog.taxRateField.getText().length());
        	dialog.getToolkit().beep();
        }
        return valid;
    }

}
