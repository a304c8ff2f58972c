/*
 * Plain text document that can force inserted text to upper case and cap the total length. A
 * maxLength of 0, as set by the single-argument constructor, means no limit, and null input is
 * ignored.
 */
package com.garsazo.quickreceipt.support;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that converts the incoming text to upper case and can limit the length of the field.
 */
@SuppressWarnings("serial")
public final class UpperCaseDocument extends PlainDocument {
	private int maxLength = 0;
	private boolean upperCase = false;

	public UpperCaseDocument(boolean upperCase) {
		this.upperCase = upperCase;
	}

	public UpperCaseDocument(int maxLength, boolean upperCase) {
		this.maxLength = maxLength;		
		this.upperCase = upperCase;
	}

	@Override
	public final void insertString(int offset, String str, AttributeSet attSet) throws BadLocationException {
		if (str == null) {
		} else if(this.maxLength != 0) {
			// An insert that would exceed the cap is dropped whole, not cut short: with a limit of
			// 5 and 3 characters present, pasting abc inserts nothing.
			if ((getLength() + str.length()) <= this.maxLength) {
				if (upperCase) {
					str = str.toUpperCase();
				} 
				super.insertString(offset, str, attSet);
			}
		} else {
			if (upperCase) {
				str = str.toUpperCase();
			} 
			super.insertString(offset, str, attSet);
		}
	}
}
