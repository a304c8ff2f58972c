/*
 * Copies the combo box's current choice into PrinterDialog.selectedPrinter each time the selection
 * changes, turning the first, not-set entry into an empty string.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Combo box for selecting printer
 */
final class PrinterSelectionListener implements ItemListener {
    private PrinterDialog owner;
    private final JComboBox combo;

    PrinterSelectionListener(PrinterDialog owner, JComboBox combo) {
        this.owner = owner;
        this.combo = combo;
    }

    @Override
    public final void itemStateChanged(ItemEvent i) {
        // Reads the combo rather than the event, so the deselect and select events of a single
        // change give the same result.
        if (combo.getSelectedIndex() == 0) {
            owner.selectedPrinter = "";
            return;
        }
        owner.selectedPrinter = (String) combo.getSelectedItem();
    }
}
