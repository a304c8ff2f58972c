/*
 * Item listener that copies a combo box choice into the center slot of a HeaderField. The selected
 * index picks the entry from a parallel values array, so the array must list the same items in the
 * same order as the combo.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.quickreceipt.model.HeaderField;

final class ComboSelectEListener implements ItemListener
{
    private final HeaderField target;
    private final String[] values;
    private final JComboBox combo;

    ComboSelectEListener(
            final DesignFrame owner,
            final HeaderField target,
            final String[] values,
            final JComboBox combo)
    {
        this.target = target;
        this.values = values;
        this.combo = combo;
    }

    public final void itemStateChanged(final ItemEvent event)
    {
        // Runs for both the deselected and the selected item. Each run writes the current
        // selection, so the last write wins.
        this.target.setCenter(this.values[this.combo.getSelectedIndex()]);
    }
}
