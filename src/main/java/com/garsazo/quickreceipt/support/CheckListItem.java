/*
 * Wraps any value for a check list, keeping its text as a fixed label, a checked flag that starts
 * false, and an icon chosen only for Receipt values.
 */
package com.garsazo.quickreceipt.support;

import javax.swing.Icon;

import com.garsazo.quickreceipt.model.Receipt;

public final class CheckListItem {

    private String label;
    private boolean checked = false;
    private Object value;
    private Icon icon;

    public CheckListItem(CheckList checkList, Object value) {
        this.value = value;
        // The label is read once here, so later changes to the value's text are not shown; a null
        // value throws NullPointerException.
        this.label = value.toString();

        // A receipt with non-empty text gets a folder icon named after its color, e.g. color "Red"
        // loads images/folder16Red.png. Other values keep a null icon.
        if (this.value instanceof Receipt) {
            Receipt receipt = (Receipt)this.value;
            if (receipt.toString().length() > 0) {
                this.icon = ImageLoader.loadIcon("images/folder16" + receipt.getColor() + ".png");
            }
            else {
                this.icon = ImageLoader.loadIcon("images/folder16-blank.png");
            }
        }
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked){
        this.checked = checked;
    }

    public final Icon getIcon() {
        return icon;
    }

    @Override
    public final String toString() {
        return label;
    }

    public final Object getValue() {
        return this.value;
    }
}
