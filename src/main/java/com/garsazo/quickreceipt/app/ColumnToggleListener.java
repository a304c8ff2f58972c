package com.garsazo.quickreceipt.app;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.garsazo.quickreceipt.model.LineItemField;

/**
 * Enable or disable the input field for the corresponding
 * line item column. In any case, it will tell the line 
 * item model to enable or disable the corresponding column.
 */
final class ColumnToggleListener implements ChangeListener
{
    private DesignFrame owner;
    private final JCheckBox[] checkBoxes;
    private final int index;
    private final LineItemField spinnerModel;
    private final LineItemField totalModel;

    ColumnToggleListener(
            final DesignFrame owner,
            final JCheckBox[] checkBoxes,
            final int index,
            final LineItemField spinnerModel,
            final LineItemField totalModel)
    {
        this.owner = owner;
        this.checkBoxes = checkBoxes;
        this.index = index;
        this.spinnerModel = spinnerModel;
        this.totalModel = totalModel;
    }

    public final void stateChanged(final ChangeEvent event)
    {
        if (this.checkBoxes[this.index].isSelected() == true) {
            this.owner.columnWidthFields[this.index].setEnabled(true);
            // Re-enabling only unlocks the field and the column. The width stays 0 until a new
            // value is entered.
            this.spinnerModel.setEnable("true");
        }
        else {
            this.owner.columnWidthFields[this.index].setEnabled(false);

            // The width must be read before the field is reset to "0". Reading it afterwards would
            // hand 0 to the description column.
            // A cleared field still stands for the width the column holds.
            final String widthText = this.owner.columnWidthFields[this.index].getText();
            final int colWidth = widthText.length() == 0 ? this.spinnerModel.getWidth() : Integer.parseInt(widthText);
            this.owner.columnWidthFields[this.index].setText("0"); // set item line column text to '0'
            this.spinnerModel.setEnable("false");
            this.spinnerModel.setWidth(0);

            // transfer width to description column
            this.owner.columnWidthFields[this.owner.descriptionIndex].setText(
                    String.valueOf(colWidth + this.owner.descriptionWidth));
            // The description column absorbs the width, so the total stays the same. Example:
            // turning off a column of 8 while the description is 20 leaves the description at 28.
            this.owner.descriptionWidth = colWidth + this.owner.descriptionWidth;
            this.totalModel.setWidth(this.owner.descriptionWidth);
        }
    }
}
