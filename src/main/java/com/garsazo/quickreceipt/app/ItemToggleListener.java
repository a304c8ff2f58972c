/*
 * Keeps the dialog's selectedCodes in step with one document-type check box. It adds or removes
 * that type's upper-cased extension in a comma-wrapped list such as ",A,B,".
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class ItemToggleListener implements ItemListener {
	private NoteDialog dialog;
 	private final JCheckBox checkBox; 
   	private final NumberSequence sequence;

	ItemToggleListener(NoteDialog dialog, JCheckBox checkBox, NumberSequence sequence) {
		this.dialog = dialog;
 		this.checkBox = checkBox; 
  		this.sequence = sequence; 
	}

	public final void itemStateChanged(ItemEvent e) {
        if (this.checkBox.isSelected()) {
        	// Wrapping the code in commas stops it from matching a code that is only part of
        	// another. Checking before adding keeps each code in the list at most once.
        	if (dialog.selectedCodes.indexOf("," + this.sequence.getExt().toUpperCase() + ",") < 0) {
            	// An empty string gets its leading comma first, so "" becomes "," and then ",A,".
            	if (dialog.selectedCodes.length()==0)
            		dialog.selectedCodes=",";
               	dialog.selectedCodes=dialog.selectedCodes+this.sequence.getExt().toUpperCase() + ",";
        	}
        }
        else {
        	// Replacing ",A," in ",A,B," with "," leaves ",B,". The single comma kept becomes the leading
        	// comma of the next entry.
        	dialog.selectedCodes=ReceiptUtils.replaceFirst(dialog.selectedCodes,","+this.sequence.getExt().toUpperCase()+",",",");
        }
	}
}
