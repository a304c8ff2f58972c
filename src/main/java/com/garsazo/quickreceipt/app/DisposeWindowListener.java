/*
 * Disposes the ColumnChooserDialog2 passed to its constructor whenever the action it is registered
 * on fires.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeWindowListener implements ActionListener
{
	private ColumnChooserDialog2 window;

	DisposeWindowListener(ColumnChooserDialog2 w)
	{
		window = w;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		window.dispose();
	}
}
