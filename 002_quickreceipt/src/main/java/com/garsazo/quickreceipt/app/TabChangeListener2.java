/*
 * When the tab model's selection becomes index 3, the owner's column widths are recalculated
 * through updateColumnWidths. Switching to any other tab does nothing.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.garsazo.quickreceipt.listeners.TabbedPaneModel;

final class TabChangeListener2 implements ChangeListener {
	TabChangeListener2(ReceiptDesignFrame paramReceiptDesignFrame,
			TabbedPaneModel paramTabbedPaneModel) {
		owner = paramReceiptDesignFrame;
		tabs = paramTabbedPaneModel;
	}

	public final void stateChanged(ChangeEvent paramChangeEvent) {
		int i;
		if ((i = tabs.getSelectedIndex()) == 3)
			owner.updateColumnWidths();
	}

	private ReceiptDesignFrame owner;
	private final TabbedPaneModel tabs;
}
