/*
 * Keeps a shared TextStyle's font size equal to the combo box's selected item, parsed as an
 * integer.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class FontSizeComboListener implements ItemListener {

    private TextStyle options;
    private final JComboBox sizeComboBox;

    FontSizeComboListener(TextStyle options, JComboBox comboBox) {
        this.options = options;
        this.sizeComboBox = comboBox;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        // Every item must be a numeric String, or the cast or parse throws. A selection change
        // fires both a deselect and a select event, and each reads the same current item.
        options.size = Integer.parseInt((String) sizeComboBox.getSelectedItem());
    }
}
