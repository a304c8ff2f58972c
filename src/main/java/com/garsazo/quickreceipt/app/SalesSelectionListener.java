/*
 * Copies the list view's selected items into the panel's selectedSales array and records the
 * selected index whenever the selection changes.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.model.SelectableOption;

/**
 * 
 * Selected sales listener
 */
final class SalesSelectionListener
		implements ListSelectionListener
{
	private SalesPanel	panel;

	SalesSelectionListener(
			SalesPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void valueChanged(
			ListSelectionEvent ev)
	{
		// With nothing selected, the array has length zero and getSelectedIndex gives -1; with
		// several selected, JList reports the lowest selected index.
		panel.selectedSales = new SelectableOption[panel.listView.getSelectedValuesList().toArray().length];

		for (int i = 0; i < panel.listView.getSelectedValuesList().toArray().length; i++)
		{
			panel.selectedSales[i] = (SelectableOption) panel.listView.getSelectedValuesList().toArray()[i];
		}

		// Set the index of most recently selected sales
		panel.selectedIndex = panel.listView.getSelectedIndex();
	}
}
