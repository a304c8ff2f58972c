/*
 * Popup menu action that cuts the selected text of one text component to the clipboard, labelled
 * with a string from the queue's resources.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

final class CutAction extends AbstractAction {

    /**
     * Set once in the constructor. Each popup builds a new action for the text component under the
     * mouse.
     */
    private JTextComponent component;

    public CutAction(ContextMenuEventQueue contextMenuEventQueue, JTextComponent tc) {
        super(contextMenuEventQueue.resources.getString("menu.cut"));
        component = tc;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        component.cut();
    }

    /**
     * Cut needs an editable, enabled component with a selection.
     */
    @Override
    public final boolean isEnabled() {
        return component.isEditable() && component.isEnabled() && (component.getSelectedText() != null);
    }

}
