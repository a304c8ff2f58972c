/*
 * Menu action that copies the selected text of one text component to the clipboard, labeled from
 * the menu.copy key.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class CopyAction extends AbstractAction {

    private JTextComponent component;

    public CopyAction(ContextMenuEventQueue contextMenuEventQueue, JTextComponent tc) {
        super(contextMenuEventQueue.resources.getString("menu.copy"));
        component = tc;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        component.copy();
    }

    /**
     * getSelectedText is null when nothing is selected, so the item is greyed out until the user
     * selects text.
     */
    @Override
    public final boolean isEnabled() {
        return component.isEnabled() && (component.getSelectedText() != null);
    }

}
