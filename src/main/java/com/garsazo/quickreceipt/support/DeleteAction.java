/*
 * Menu action that removes the selected text of one text component, labeled from the menu.delete
 * key.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class DeleteAction extends AbstractAction {

    private JTextComponent component;

    public DeleteAction(ContextMenuEventQueue contextMenuEventQueue, JTextComponent tc) {
        super(contextMenuEventQueue.resources.getString("menu.delete"));
        component = tc;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Replacing the selection with null deletes it and inserts nothing.
        component.replaceSelection(null);
    }

    @Override
    public final boolean isEnabled() {
        // Unlike copy, deleting also needs an editable component.
        return component.isEditable() && component.isEnabled() && (component.getSelectedText() != null);
    }

}
