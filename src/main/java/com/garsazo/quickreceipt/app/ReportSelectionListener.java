/*
 * Keeps the report dialog's files array in step with the table selection. Each selected row maps
 * to a file with the same name in the Report directory. The array becomes null when the table is
 * empty or nothing is selected.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.model.AppPaths;

final class ReportSelectionListener implements ListSelectionListener {
	private ReportDialog owner;

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events fired while a selection is still changing, so the array is
		// rebuilt once the change settles.
		if (e.getValueIsAdjusting())
			return;

		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if ((this.owner.tableModel.getRowCount() == 0) || (lsm.isSelectionEmpty()))
			this.owner.files = null;
		else {
			int[] selectedRows = this.owner.table.getSelectedRows();
			this.owner.files = new File[selectedRows.length];
			for (int k = 0; k < this.owner.files.length; k++) {
				this.owner.files[k] = new File(AppPaths.getDirectory("Report"),
						((File) this.owner.table.getValueAt(selectedRows[k], -1)).getName());
			}
		}
	}

	public ReportSelectionListener(ReportDialog dialog) {
		this.owner = dialog;
	}
}
