/*
 * Plain text document that can uppercase every insertion and cap the total length. A maxLength of
 * 0, as the one-argument constructor leaves it, means no cap. An insertion that would pass the cap
 * is dropped whole, not truncated: with a cap of 5 and 3 characters present, pasting "abc" adds
 * nothing.
 */
package com.garsazo.quickreceipt.listeners;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final public class UpperCaseDocument extends PlainDocument {

	private int maxLength = 0;
	private boolean upperCase = false;
	
	public UpperCaseDocument(boolean upperCase) {
		super();
		this.upperCase = upperCase;
	}
	
	public UpperCaseDocument(int maxLength, boolean upperCase) {
		super();
		this.maxLength = maxLength;
		this.upperCase = upperCase;
		
	}
	
	public final void insertString(
			int offset, 
			String str, 
			AttributeSet attr) throws BadLocationException {
		if (str == null)
			return;
			
		// only allow content to be entered if it does not exceed the max length 
		if (maxLength != 0){
			if ((getLength() + str.length()) <= maxLength) {
				if (upperCase) str = str.toUpperCase();
				super.insertString(offset, str, attr);
			}
		} else {
			if (upperCase) str = str.toUpperCase();
			super.insertString(offset, str, attr);
		}
			
	}	
}
