/*
 * Checks the new start field on focus loss; a valid long becomes both the initial and current
 * number of the live sequence, and the next field shows it at once.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

final class StartNumberVerifier extends InputVerifier {
	private PatternNumberDialog owner;
	
	StartNumberVerifier(PatternNumberDialog owner) {
		this.owner = owner;
	}
	
	public final boolean verify(JComponent component) {
		boolean verified = true;
		JTextField textField = (JTextField) component;
		String text = textField.getText();
		
		// An empty field is accepted and changes nothing.
		if (text.length() != 0) {
			try {
				long startNumber = Long.parseLong((textField.getText()));
				// Writing back the parsed value normalises the text, so "007" becomes "7".
				this.owner.newStartField.setText(String.valueOf(startNumber));
				this.owner.nextField.setText(String.valueOf(startNumber));
				this.owner.document.setInitNumber(startNumber);
				this.owner.document.setCurrNumber(startNumber);
			} catch (NumberFormatException formatException) {
				// Text such as "1.5" is replaced by the stored initial number and focus stays
				// here.
				this.owner.newStartField.setText(this.owner.document.getInitNumber() + "");
				verified = false;
			}
		}
		
		return verified;
	}
	
	/**
	 * On refusal the whole text is selected and a beep sounds.
	 */
	public final boolean shouldYieldFocus(JComponent input, JComponent target) {
		boolean ok = super.shouldYieldFocus(input, target);
		if (!ok) {
			this.owner.newStartField.setSelectionStart(0);
			this.owner.newStartField.setSelectionEnd(this.owner.newStartField.getText().length());
			this.owner.getToolkit().beep();
		}
		return ok;
	}
}
