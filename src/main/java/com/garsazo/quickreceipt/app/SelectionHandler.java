/*
 * Keeps CategoryListPanel's selection state in step with the JList. On each selection change it
 * copies the selected values, in list order, into the panel's selected array and records the
 * selected index in selectedIndex.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionHandler
        implements ListSelectionListener {
    private CategoryListPanel panel;

    SelectionHandler(CategoryListPanel panel) {
        this.panel = panel;
    }

    public final void valueChanged(ListSelectionEvent event) {
        // The array is sized to the number of selected values, so an empty selection gives an
        // empty array.
        this.panel.selected = new com.garsazo.quickreceipt.model.LookupItem[this.panel.list.getSelectedValuesList().toArray().length];
        for (int i = 0; i < this.panel.list.getSelectedValuesList().toArray().length; i++) {
            this.panel.selected[i] = ((com.garsazo.quickreceipt.model.LookupItem) this.panel.list.getSelectedValuesList().toArray()[i]);
        }
        // getSelectedIndex returns the lowest selected index, or -1 when nothing is selected.
        this.panel.selectedIndex = this.panel.list.getSelectedIndex();
    }
}
