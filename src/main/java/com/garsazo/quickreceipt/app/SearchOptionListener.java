/*
 * Copies the third search combo's selected index into reportSettings as Box3 on every item event,
 * deselect events included.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SearchOptionListener implements ItemListener {

	private ReportFrameBuilder owner;

	SearchOptionListener(ReportFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		this.owner.frame.reportSettings.setBox3(this.owner.frame.searchMode3Combo
				.getSelectedIndex());
	}
}
