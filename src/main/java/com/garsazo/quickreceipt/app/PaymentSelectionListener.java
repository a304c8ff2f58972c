package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Copies the status chosen in the combo box into the frame's document, by id, on every selection
 * change.
 */
final class PaymentSelectionListener implements ItemListener
{
    private final com.garsazo.quickreceipt.support.VectorComboBox combo;
    private BaseDocumentFrame owner;
    PaymentSelectionListener(final BaseDocumentFrame frame, final com.garsazo.quickreceipt.support.VectorComboBox itemBox)
    {
        combo=itemBox;
        owner=frame;
    }
    public final void itemStateChanged(final ItemEvent ev)
    {
        // The combo must hold only LookupValue entries and have a selection, or the cast fails.
        // The blank first entry has id -1.
        final com.garsazo.quickreceipt.model.LookupValue selectedStatus=(com.garsazo.quickreceipt.model.LookupValue)combo.getSelectedItem();
        owner.document.setStatusId(selectedStatus.getId());
    }
}
