/*
 * Keeps a NoteEditDialog's tags string in step with one default-type checkbox, adding or removing
 * that type's upper-case extension in comma-wrapped form.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.DocumentSequence;

/**
 * Listener for checkbox events
 *
 */
final class TagCheckBoxListener implements ItemListener {

	/** Parent dialog where actions are invoked. */
	private NoteEditDialog mb_dialog;

	private final JCheckBox itemBox;

	private final DocumentSequence documentSeq;

	TagCheckBoxListener(final NoteEditDialog dialog, final JCheckBox box, final DocumentSequence ds) {
		super();
		mb_dialog = dialog;
		itemBox = box;
		documentSeq = ds;
	}

	/** Checkbox state changed. */
	@Override
	public final void itemStateChanged(final ItemEvent e) {

		if (itemBox.isSelected()) {
			// Adds only when absent; an empty string first becomes ',' so every tag has commas on
			// both sides: '' then ABC gives ',ABC,', then DEF gives ',ABC,DEF,'.
			if (mb_dialog.tags.indexOf("," + documentSeq.getExt().toUpperCase() + ",") < 0) {
				if (mb_dialog.tags.length() == 0) {
					mb_dialog.tags = ",";
				}
				mb_dialog.tags += documentSeq.getExt().toUpperCase() + ",";
			}
		} else {
			// Passes the comma-wrapped tag with ',' as the replacement, so neighbouring tags keep
			// their commas.
			mb_dialog.tags = ReceiptUtils.replaceFirst(mb_dialog.tags, "," + documentSeq.getExt().toUpperCase() + ",", ",");
		}
	}

}
