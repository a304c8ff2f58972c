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
		NumberSequence ns = (NumberSequence)panel.frame.comboBox.getSelectedItem();
		panel.frame.settings.setReportType(ns.getExt());
		// All three panels are hidden before reload so that at most one is visible afterwards.
		panel.frame.invoicePanel.setVisible(false);
		panel.frame.receiptPanel.setVisible(false);
		panel.frame.paymentPanel.setVisible(false);
		panel.frame.settings.reload();
		panel.frame.buildPanels();
		String type;
		// The type is read back after reload, so the panel shown follows what settings hold then,
		// not the combo value directly.
		type = panel.frame.settings.getReportType();
		if (type.equals("rec")) panel.frame.receiptPanel.setVisible(true);
		else if (type.equals("pks")) panel.frame.paymentPanel.setVisible(true);
		else if (type.equals("inv")) panel.frame.invoicePanel.setVisible(true);
		// Packing resizes the frame to fit the newly visible panel.
		panel.frame.pack();
		panel.frame.repaint();
		panel.frame.validate();
	}
}
