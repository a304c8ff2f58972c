/*
 * Keeps the date-difference fields to empty or int-parsable text. A field holding anything else is
 * emptied and rejected, and the dialog beeps when focus is refused.
 */
package com.garsazo.quickreceipt.support;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

final class IntegerInputVerifier extends InputVerifier {
    private DateDiffDialog dialog;

    IntegerInputVerifier(DateDiffDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final boolean verify(JComponent input) {
	boolean inputOK = true;

	JTextField textField = (JTextField) input;
	String text = textField.getText();
	// Empty text is accepted. Whitespace, decimals and values outside int range fail parseInt,
	// while a leading minus sign passes.
	if (text.length() != 0) {
	    try {
		Integer.parseInt(textField.getText());
	    } catch (NumberFormatException ex) {
		textField.setText("");
		inputOK = false;
	    }
	}

	return inputOK;
    }

    @Override
    public final boolean shouldYieldFocus(JComponent input, JComponent source) {
	boolean shouldYieldFocus = super.shouldYieldFocus(input, source);
	if (!shouldYieldFocus)
	    dialog.getToolkit().beep();
	return shouldYieldFocus;
    }
}
