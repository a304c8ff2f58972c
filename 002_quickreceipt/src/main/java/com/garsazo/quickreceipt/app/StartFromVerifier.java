/*
 * Validates the new-start field of NumberingDialog when focus tries to leave it. An accepted
 * number is written into the document as both the initial and the current number; text that does
 * not parse as a long is rejected.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

final class StartFromVerifier
  extends InputVerifier {

	private NumberingDialog dialog;
	
	StartFromVerifier (NumberingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
    public final boolean verify(JComponent jcomponent) {
        boolean flag = true;
        JTextField jtextfield = (JTextField)jcomponent;
        String s = jtextfield.getText();
        if (s.length() != 0) {
            try {
                // For example, "0042" is rewritten as "42" in this field and in nextField, and
                // both numbers become 42. "4x2" restores the stored initial number and keeps
                // focus. An empty field is accepted and changes nothing.
                long l = Long.parseLong(jtextfield.getText());
                this.dialog.newStartField.setText(String.valueOf(l));
                this.dialog.nextField.setText(String.valueOf(l));
                this.dialog.document.setInitNumber(l);
                this.dialog.document.setCurrNumber(l);
            }
            catch(NumberFormatException _ex) {
            	this.dialog.newStartField.setText(this.dialog.document.getInitNumber()+"");
                flag = false;
            }
        }
        return flag;
    }

	@Override
    public final boolean shouldYieldFocus(JComponent jcomponent, JComponent otherComponent) {
        boolean flag = super.shouldYieldFocus(jcomponent, otherComponent);
        // Selecting the restored text and beeping marks the refusal, so the user can retype
        // straight away.
        if (!flag) {
        	this.dialog.newStartField.setSelectionStart(0);
        	this.dialog.newStartField.setSelectionEnd(this.dialog.newStartField.getText().length());
        	this.dialog.getToolkit().beep();
        }
        return flag;
    }
}
