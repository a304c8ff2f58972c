package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckBoxItemListener implements ItemListener {
	private ReportFrameBuilder3 builder;
	
	CheckBoxItemListener(ReportFrameBuilder3 b) {
		builder = b;
	}
	
	/**
     * Responds to a user click on the load button.
     */
	public final void itemStateChanged(ItemEvent ie) {
		builder.frame.selectionListener.setIncludeLoaded(builder.frame.loadButton.isSelected());
	}
}
