/*
 * Menu action that selects all text of one text component, labeled from the menu.selectAll key.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class SelectAllAction extends AbstractAction {

    private JTextComponent component;

    public SelectAllAction(ContextMenuEventQueue contextMenuEventQueue, JTextComponent tc) {
        super(contextMenuEventQueue.resources.getString("menu.selectAll"));
        component = tc;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        component.selectAll();
    }

    @Override
    public final boolean isEnabled() {
        // Editability is not required, so read-only text can still be selected; empty text
        // disables the item.
        return component.isEnabled() && (component.getText().length() > 0);
    }

}
