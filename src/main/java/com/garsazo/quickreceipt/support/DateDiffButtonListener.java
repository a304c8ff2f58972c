/*
 * Opens the date-difference dialog over the chooser's owner and, when it is confirmed, makes its
 * result the chooser's selection and closes the chooser.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DateDiffButtonListener implements ActionListener {
    private DateChooserDialog dialog;

    DateDiffButtonListener(DateChooserDialog dialog) {
	this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
	DateDiffDialog dateDiff = new DateDiffDialog(dialog.owner, dialog.resources);
	dateDiff.display();
	if (dateDiff.isConfirmed()) {
	    // The result carries midnight as its time, not the time of the previous selection.
	    dialog.selectedDate = dateDiff.getResult();
	    dialog.dateChosen = true;
	    dialog.dispose();
	}
    }
}
