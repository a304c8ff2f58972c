/*
 * Redo action installed by UndoSupport. It redoes one edit when the manager allows it, and ignores
 * a CannotRedoException, so the key press then does nothing.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

final class RedoAction extends AbstractAction
{
	private final UndoManager manager;

	public RedoAction(UndoManager manager)
	{
		this.manager = manager;
	}

	public final void actionPerformed(ActionEvent e)
	{
		try
		{
			if (!this.manager.canRedo())
				return;
	
			this.manager.redo();
		}
		catch (CannotRedoException err)
		{
		}
	}
}
