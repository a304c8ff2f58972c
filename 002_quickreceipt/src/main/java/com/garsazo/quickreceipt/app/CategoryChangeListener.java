/*
 * Keeps the edited item's category id in step with the category combo box by copying the selected
 * Category's id into the dialog's item on every state change. An ItemListener fires for both the
 * deselect and the select, so the id is written twice per change and ends with the new selection.
 * The blank first entry added in buildUi is also a Category, so picking it stores whatever id a
 * new Category carries.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.quickreceipt.report.Category;

final class CategoryChangeListener implements ItemListener {
    private ItemEditDialog owner;
    private final JComboBox categoryBox;

    CategoryChangeListener(ItemEditDialog editDialog, JComboBox cb) {
        owner = editDialog;
        categoryBox = cb;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        owner.item.setCategoryId(((Category) categoryBox.getSelectedItem()).getId());
    }
}
