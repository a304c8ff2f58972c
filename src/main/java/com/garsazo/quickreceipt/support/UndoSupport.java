/*
 * Gives a text component its own undo history. An UndoManager records edits to its current
 * document, and the Z and Y shortcut keystrokes trigger undo and redo while the component has
 * focus.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

public final class UndoSupport
{
	public static void install(JTextComponent ctr)
	{
		final UndoManager manager = new UndoManager();
		ctr.getDocument().addUndoableEditListener(manager);
		ctr.getInputMap().put(ReceiptUtils.getShortcutKey(KeyEvent.VK_Z), "Undo");
		ctr.getActionMap().put("Undo", new UndoAction(manager));
		ctr.getInputMap().put(ReceiptUtils.getShortcutKey(KeyEvent.VK_Y), "Redo");
		ctr.getActionMap().put("Redo", new RedoAction(manager));
	}
}
