/*
 * Checks and reformats the item editor's price field when it loses focus. Empty text is accepted
 * unchanged, and a number is rewritten by ReceiptUtils.formatCurrency. Any other text is replaced
 * by a formatted zero and rejected. On rejection, shouldYieldFocus keeps focus in the field,
 * selects all its text and beeps.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.listeners.ReceiptUtils;

final class PriceInputVerifier extends InputVerifier {
    private ItemEditDialog dialog;

    PriceInputVerifier(ItemEditDialog editDialog) {
        dialog = editDialog;
    }

    @Override
    public final boolean verify(JComponent input) {
        JTextField textField = (JTextField) input;
        String amountStr = textField.getText();
        boolean ret = true;

        if (amountStr.length() == 0) {
            return ret;
        }

        try {
            // For example, "12.5" parses to 12.5 and is written back formatted, while "12,5"
            // throws and becomes a formatted 0.00 with focus held.
            double amt = Double.parseDouble(textField.getText());
            dialog.priceField.setText(ReceiptUtils.formatCurrency(amt, false));
        } catch (NumberFormatException ex) {
            ret = false;
            dialog.priceField.setText(ReceiptUtils.formatCurrency(0.00, false));
        }

        return ret;
    }


    @Override
    public final boolean shouldYieldFocus(JComponent input, JComponent input2) {
        // super runs verify, which has already rewritten the text. Selecting all of it then lets
        // the user type over the replacement.
        boolean b = super.shouldYieldFocus(input, input2);
        if (!b) {
            dialog.priceField.setSelectionStart(0);
            dialog.priceField.setSelectionEnd(dialog.priceField.getText().length());
            dialog.getToolkit().beep();
        }
        return b;
    }
}
