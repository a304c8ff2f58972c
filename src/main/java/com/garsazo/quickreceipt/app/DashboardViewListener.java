package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.model.Receipt;

/**
 * View button of the dashboard: shows the dashboard again for the account, range and status
 * selected in the three boxes. The range box lists its entries in the order of RANGES.
 */
final class DashboardViewListener implements ActionListener {
	private static final String[] RANGES = { "TODAY", "YESTERDAY", "LAST_7_DAYS",
			"LAST_14_DAYS", "THIS_MONTH", "LAST_30_DAYS" };

	private MainFrame frame;
	private final JComboBox accountBox;
	private final JComboBox rangeBox;
	private final JComboBox statusBox;

	DashboardViewListener(MainFrame frame, JComboBox accountBox, JComboBox rangeBox,
			JComboBox statusBox) {
		this.frame = frame;
		this.accountBox = accountBox;
		this.rangeBox = rangeBox;
		this.statusBox = statusBox;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		long accountId = -1L;
		if (accountBox.getSelectedItem() != null) {
			accountId = ((Receipt) accountBox.getSelectedItem()).getRowId();
		}
		String range = RANGES[Math.max(0, rangeBox.getSelectedIndex())];
		long statusId = ((LookupValue) statusBox.getSelectedItem()).getId();
		frame.showDashboardFor(accountId, range, statusId);
	}
}
