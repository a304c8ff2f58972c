/*
 * Keeps the preferences dialog's uiFont field in step with the combo box, copying the selected
 * item on every item event.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class ComboSelectionListener2 implements ItemListener {

    private PreferencesDialog dialog;
    private final JComboBox itemBox;

    ComboSelectionListener2(PreferencesDialog owner, JComboBox comboBox) {
        this.dialog = owner;
        this.itemBox = comboBox;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {

        // Swing sends item events for both the deselected and the selected entry. Each call reads
        // the current selection, so the field always ends up holding the new item.
        dialog.uiFont = (String) itemBox.getSelectedItem();

    }

}
