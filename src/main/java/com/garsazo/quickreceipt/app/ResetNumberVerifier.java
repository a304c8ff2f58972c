/*
 * Checks the reset number field when it loses focus and copies a valid value into the live
 * sequence's start number; on invalid input focus stays on the field.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

final class ResetNumberVerifier extends InputVerifier {
	private PatternNumberDialog owner;
	private final JTextField resetField;
	
	ResetNumberVerifier(PatternNumberDialog owner, JTextField resetField) {
		this.owner = owner;
		this.resetField = resetField;
	}
	
	public final boolean verify(JComponent component) {
		boolean verified = true;
		JTextField textField = (JTextField) component;
		String text = textField.getText();
		
		if (text.length() != 0) {
			try {
				// The whole text must be an int: "12a" or a value beyond int range throws,
				// restoring the stored start number and refusing focus.
				int startNumber = Integer.parseInt((textField.getText()));
				this.owner.document.setStartNumber(startNumber);
			} catch (NumberFormatException formatException) {
				this.resetField.setText(this.owner.document.getStartNumber() + "");
				verified = false;
			}
		} else {
			// An empty field is accepted and means reset to 1.
			this.owner.document.setStartNumber(1);
		}
		
		return verified;
	}
	
	public final boolean shouldYieldFocus(JComponent input, JComponent target) {
		boolean ok = super.shouldYieldFocus(input, target);
		// Selecting all text and beeping marks the rejected entry for retyping.
		if (!ok) {
			this.resetField.setSelectionStart(0);
			this.resetField.setSelectionEnd(this.resetField.getText().length());
			this.owner.getToolkit().beep();
		}
		return ok;
	}
}
