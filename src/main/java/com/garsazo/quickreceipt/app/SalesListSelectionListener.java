package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.model.Receipt;

/**
 * 
 * Selected folder listener
 */
final class SalesListSelectionListener
		implements ListSelectionListener
{
	private SalesListPanel	owner;

	SalesListSelectionListener(
			SalesListPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void valueChanged(
			ListSelectionEvent ev)
	{
		// The selection is read only while owner.owner.folders is non-empty. Otherwise folder keeps
		// its previous value.
		if (owner.owner.folders.size() > 0)
		{
			// getSelectedValue returns null when nothing is selected.
			owner.folder = (Receipt) owner.folderList.getSelectedValue();
		}
	}
}
