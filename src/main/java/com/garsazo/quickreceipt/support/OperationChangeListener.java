/*
 * Sets the date-difference dialog's addMode from the combo box: index 0 means add and any other
 * index means subtract. It reads the current index, so every item event gives the same answer.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OperationChangeListener implements ItemListener {
    private DateDiffDialog dialog;

    OperationChangeListener(DateDiffDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
	if (dialog.operationBox.getSelectedIndex() == 0) {
	    dialog.addMode = true;
	} else
	    dialog.addMode = false;
    }
}
