package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Copies the status chosen in the combo box into the frame's document, by name, on every selection
 * change.
 */
final class ItemSelectionListener2 implements ItemListener
{
    private final com.garsazo.quickreceipt.listeners.ItemComboBox combo;
    private DocumentFrame owner;
    ItemSelectionListener2(final DocumentFrame frame, final com.garsazo.quickreceipt.listeners.ItemComboBox itemBox)
    {
        combo=itemBox;
        owner=frame;
    }
    public final void itemStateChanged(final ItemEvent ev)
    {
        // The combo must hold only Status entries and have a selection, or the cast or the getName
        // call fails.
        final com.garsazo.quickreceipt.report.Status selectedStatus=(com.garsazo.quickreceipt.report.Status)combo.getSelectedItem();
        owner.document.setStatus(selectedStatus.getName());
    }
}
