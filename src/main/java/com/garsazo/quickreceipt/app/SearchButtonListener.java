package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class SearchButtonListener implements ActionListener
{
	private final JButton searchButton;

	SearchButtonListener(CustomerListDialog dialog, JButton searchButton)
	{
		this.searchButton = searchButton;
	}

	/**
	 * Handle responses to the Enter key.
	 *
	 * @param evt    the triggering event
	 */
	public final void actionPerformed(final ActionEvent evt)
	{
		// Enter in the search field clicks the search button, so both run one search path.
		searchButton.doClick();
	}
}
