/*
 * Turns a double click on the category list into a click of the panel's edit button, but only when
 * a selection exists and its first entry has non-empty text.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickAdapter extends MouseAdapter {
    private CategoryListPanel panel;

    DoubleClickAdapter(CategoryListPanel panel) {
        this.panel = panel;
    }

    public final void mouseClicked(MouseEvent event) {
        if ((event.getClickCount() == 2) && (this.panel.selected != null) && (this.panel.selected[0].toString().length() > 0)) {
            this.panel.editButton.doClick();
        }
    }
}
