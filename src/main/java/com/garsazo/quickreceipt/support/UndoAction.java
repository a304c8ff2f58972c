/*
 * Undo action installed by UndoSupport. It undoes one edit when the manager allows it, and ignores
 * a CannotUndoException, so the key press then does nothing.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

final class UndoAction extends AbstractAction
{
	private final UndoManager manager;

	public UndoAction(UndoManager manager)
	{
		this.manager = manager;
	}

	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			if (!this.manager.canUndo())
				return;
	
			this.manager.undo();
		}
		catch (CannotUndoException err)
		{
		}
	}
}
