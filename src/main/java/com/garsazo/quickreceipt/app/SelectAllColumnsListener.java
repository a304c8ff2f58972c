/*
 * Selects every column option for the document type now chosen in the type combo box, by passing
 * the matching panel to ReportOptionsPanel.setAllSelected.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.NumberSequence;

final class SelectAllColumnsListener implements ActionListener {

    private RefreshTask owner;

    SelectAllColumnsListener(RefreshTask builder) {
        this.owner = builder;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        NumberSequence numberSequence = (NumberSequence) this.owner.owner.comboBox.getSelectedItem();
        String documentType = numberSequence.getExt();

        // The match on the extension is exact; any value other than rec, inv or pks does nothing.
        switch (documentType) {
            case "rec" -> ReportOptionsPanel.setAllSelected(owner.owner.receiptPanel, true);

            case "inv" -> ReportOptionsPanel.setAllSelected(owner.owner.invoicePanel, true);

            case "pks" -> ReportOptionsPanel.setAllSelected(owner.owner.packingListPanel, true);
        }
    }
}
