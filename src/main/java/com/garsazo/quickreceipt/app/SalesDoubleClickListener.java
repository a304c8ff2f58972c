package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 
 * Double click listener for the sales list
 */
final class SalesDoubleClickListener
		extends MouseAdapter
{
	private SalesPanel	panel;

	SalesDoubleClickListener(
			SalesPanel panel)
	{
		super();
		this.panel = panel;
	}

	@Override
	public void mouseClicked(
			MouseEvent ev)
	{
		// Only double clicks count. Pressing the edit button sends the edit through the same path
		// as EditSalesListener.
		if (ev.getClickCount() == 2)
		{
			// Validate there is a selection
			if (panel.selectedSales != null && panel.selectedSales.length > 0 && panel.selectedSales[0].toString().length() > 0)
			{
				// Edit sales person
				panel.editButton.doClick();
			}
		}
	}
}
