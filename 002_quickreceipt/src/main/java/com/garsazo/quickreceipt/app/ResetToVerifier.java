/*
 * Checks the reset-to field of NumberingDialog when focus tries to leave it. An empty field sets
 * the reset start to 1, a whole number is stored as the reset start, and anything else puts the
 * stored value back and keeps focus in the field.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

final class ResetToVerifier
	extends InputVerifier {

	private NumberingDialog dialog;
	
	private final JTextField field;

	ResetToVerifier(NumberingDialog dialog,
                    JTextField field) {
	
		this.dialog = dialog;
		this.field = field;
	}

	@Override
    public final boolean verify(JComponent jcomponent) {
        boolean flag = true;
        JTextField jtextfield = (JTextField)jcomponent;
        String s = jtextfield.getText();
        // With a stored start of 5, typing "12" stores 12. Typing "abc", or "3000000000" (which
        // exceeds int), shows "5" again and returns false. Clearing the field stores 1 but leaves
        // the field blank.
        if (s.length() != 0) {
            try {
                int i = Integer.parseInt(jtextfield.getText());
                this.dialog.document.setResetStart(i);
            }
            catch(NumberFormatException _ex) {
            	this.field.setText(this.dialog.document.getResetStart()+"");
                flag = false;
            }
        }else{
        	this.dialog.document.setResetStart(1);
        }
        return flag;
    }

	@Override
    public final boolean shouldYieldFocus(JComponent jcomponent, JComponent otherComponent) {
        // On refusal, the restored text is fully selected and a beep sounds, so the user can type
        // over it at once.
        boolean flag = super.shouldYieldFocus(jcomponent, otherComponent);
        if (!flag) {
            this.field.setSelectionStart(0);
            this.field.setSelectionEnd(this.field.getText().length());
            this.dialog.getToolkit().beep();
        }
        return flag;
    }
}
