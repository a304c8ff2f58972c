/*
 * Input verifier for one column-width text field of a DesignFrame. It trades width with the
 * description column, so this column plus the description column keep the same combined width.
 * verify parses the typed width and compares it with the width stored in the amount model. It then
 * moves the difference into or out of the owner's descriptionWidth, mirroring the result in the
 * description text field and in the total model. shouldYieldFocus reaches verify through the
 * superclass; on rejection it beeps and puts the stored width back into the field.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.model.LineItemField;

/**
 * Verifies the integrity of information in the receipt's column text fields.
 */
final class FieldInputVerifier extends InputVerifier
{
    private DesignFrame owner;
    /**
     * Model of the guarded column. Its width is the last accepted value and is the baseline each
     * new entry is compared against.
     */
    private final LineItemField amountModel;
    private final LineItemField totalModel;
    /**
     * Position of the guarded field in owner.columnWidthFields. It is used only when a value is
     * reverted or rejected.
     */
    private final int fieldIndex;

    FieldInputVerifier(
            final DesignFrame owner,
            final LineItemField amountModel,
            final LineItemField totalModel,
            final int fieldIndex)
    {
        this.owner = owner;
        this.amountModel = amountModel;
        this.totalModel = totalModel;
        this.fieldIndex = fieldIndex;
    }

    /**
     * Checks whether the contents of the text field is a valid integer or not.
     */
    public final boolean verify(final JComponent component)
    {
        boolean passed = false;
        JTextField textField = (JTextField) component;
        final String strValue = textField.getText();

        // Read before any change, so the comparison uses the last accepted width. Because accepted
        // values are written back to this model, a second verify with the same text finds a
        // difference of 0 and changes nothing.
        final int existingValue = this.amountModel.getWidth();

        // A blank entry passes and leaves every width untouched.
        if (strValue.length() == 0) {
            passed = true; // allow to pass blank field temporarily
        }
        else {
            try {
                final int intValue = Integer.parseInt(strValue);
                passed = true;

                // Example: stored width 10, typed 6, so the description column grows by 4, from 20
                // to 24.
                if (existingValue > intValue) {
                    // new width is smaller; the description column takes the difference
                    final int difference = existingValue - intValue;
                    this.owner.descriptionWidth = this.owner.descriptionWidth
                            + difference;
                    // update to fill the column width gap
                    this.owner.columnWidthFields[this.owner.descriptionIndex].setText(
                            String.valueOf(this.owner.descriptionWidth));
                    this.totalModel.setWidth(this.owner.descriptionWidth);
                    this.amountModel.setWidth(intValue); // update width
                }
                else if (this.owner.descriptionWidth > (intValue - existingValue)) {
                    // update to fill the column width gap
                    final int difference = intValue - existingValue;
                    // Example: stored 10, typed 15, description 20. Since 20 > 5, the description
                    // becomes 15. The test is strict, so the description keeps at least 1. A typed
                    // value equal to the stored one also lands here, with a difference of 0.
                    this.owner.descriptionWidth = this.owner.descriptionWidth
                            - difference;
                    this.owner.columnWidthFields[this.owner.descriptionIndex].setText(
                            String.valueOf(this.owner.descriptionWidth));
                    this.totalModel.setWidth(this.owner.descriptionWidth);
                    this.amountModel.setWidth(intValue);
                }
                else {
                    // Growth the description column cannot give up is refused quietly: the field
                    // shows the stored width again and verify still returns true. Example: stored
                    // 10, typed 16, description 5. Since 5 > 6 is false, the field goes back to
                    // 10.
                    this.owner.columnWidthFields[this.fieldIndex].setText(
                            String.valueOf(existingValue));
                    this.amountModel.setWidth(existingValue);
                }
            }
            catch (final NumberFormatException nfe) {
                // Letters, or a number too large for an int, are rejected with no change to any
                // model.
                passed = false;
            }
        }

        return passed;
    }

    public final boolean shouldYieldFocus(final JComponent source,
            final JComponent target)
    {
        // The superclass runs verify here, so the width transfers above happen when focus tries to
        // leave the field.
        final boolean passed = super.shouldYieldFocus(source, target);
        if (passed == false) {
            // The rejected text is selected and a beep sounds, then the text is replaced by the
            // stored width. Returning false keeps focus in the field.
            this.owner.columnWidthFields[this.fieldIndex].setSelectionStart(0);
            this.owner.columnWidthFields[this.fieldIndex].setSelectionEnd(
                    this.owner.columnWidthFields[this.fieldIndex].getText().length());
            this.owner.getToolkit().beep();
            this.owner.columnWidthFields[this.fieldIndex].setText(
                    String.valueOf(this.amountModel.getWidth()));
        }
        return passed;
    }
}
