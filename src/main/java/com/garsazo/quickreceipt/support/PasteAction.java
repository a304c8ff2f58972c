/*
 * Menu action that pastes clipboard text into one text component, labeled from the menu.paste key.
 */
package com.garsazo.quickreceipt.support;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class PasteAction extends AbstractAction {

    private JTextComponent component;

    public PasteAction(ContextMenuEventQueue contextMenuEventQueue, JTextComponent tc) {
        super(contextMenuEventQueue.resources.getString("menu.paste"));
        component = tc;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        component.paste();
    }

    @Override
    public final boolean isEnabled() {
        if (!component.isEditable() || !component.isEnabled()) return false;
        // The system clipboard is queried every time the menu asks whether the item is enabled, so
        // the state follows the current clipboard.
        Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
        if (contents == null) return false;
        // Only contents offering plain text enable the item; e.g. an image copied with no string
        // flavor leaves it disabled.
        return contents.isDataFlavorSupported(DataFlavor.stringFlavor);
    }
}
