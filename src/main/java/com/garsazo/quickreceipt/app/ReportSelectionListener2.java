package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.model.NumberSequence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for report type combo selection changes.
 */
final class ReportSelectionListener2 implements ActionListener {
	
	private RefreshTask panel;
	
	/**
	 * Creates a new report selection listener.
	 *
	 * @param panel the events panel
	 */
	ReportSelectionListener2(RefreshTask panel) {
                this.panel = panel;
        }
	
	/** Refresh report options when type changes. */
	public final void actionPerformed(ActionEvent e) {
		
		// Every combo item must be a NumberSequence; an empty selection fails here with a
		// NullPointerException.
		NumberSequence ns = (NumberSequence)panel.owner.comboBox.getSelectedItem();
		
		String type;
		type = ns.getExt();
		
		// Only the options panel matching the new extension is cleared; any other extension leaves
		// all panels untouched.
		if (type.equals("pks")) {
			ReportOptionsPanel.setAllSelected(panel.owner.packingListPanel, false);
		} else if (type.equals("rec")) {
			ReportOptionsPanel.setAllSelected(panel.owner.receiptPanel, false);
		} else if (type.equals("inv")) {
			ReportOptionsPanel.setAllSelected(panel.owner.invoicePanel, false);
		}
	}
}
