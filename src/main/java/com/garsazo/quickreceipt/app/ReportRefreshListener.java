package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.model.NumberSequence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for report selection changes.
 */
final class ReportRefreshListener implements ActionListener {
	
	private RefreshTask panel;
	
	/**
	 * Creates a new report refresh listener.
	 *
	 * @param panel the events panel
	 */
	ReportRefreshListener(RefreshTask panel) {
                this.panel = panel;
        }
	
	/** Update report selection and reload. */
	public final void actionPerformed(ActionEvent e) {
		// The combo item is cast to NumberSequence, so a null selection fails before settings
		// change.
		NumberSequence ns = (NumberSequence)panel.owner.comboBox.getSelectedItem();
		panel.owner.settings.setReportType(ns.getExt());
		// All three panels are hidden before the columns are cleared so that at most one is visible afterwards.
		panel.owner.invoicePanel.setVisible(false);
		panel.owner.receiptPanel.setVisible(false);
		panel.owner.packingListPanel.setVisible(false);
		panel.owner.settings.clearColumns();
		panel.owner.buildPanels();
		String type;
		// The type is read back from settings, so the panel shown follows what settings hold then,
		// not the combo value directly.
		type = panel.owner.settings.getReportType();
		if (type.equals("rec")) panel.owner.receiptPanel.setVisible(true);
		else if (type.equals("pks")) panel.owner.packingListPanel.setVisible(true);
		else if (type.equals("inv")) panel.owner.invoicePanel.setVisible(true);
		// Packing resizes the frame to fit the newly visible panel.
		panel.owner.pack();
		panel.owner.repaint();
		panel.owner.validate();
	}
}
