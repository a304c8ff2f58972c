package com.garsazo.quickreceipt.app;

import java.io.File;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Document table row selection listener of the main window: keeps MainFrame.selectedFiles (full
 * paths in the current folder) and selectedIndex (first selected row, -1 for none).
 */
final class TableSelectionListener implements ListSelectionListener {
	private MainFrame frame;

	TableSelectionListener(MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		if (event.getValueIsAdjusting()) {
			return;
		}
		ListSelectionModel lsm = (ListSelectionModel) event.getSource();
		if (frame.documentTable.getRowCount() == 0 || lsm.isSelectionEmpty()) {
			frame.selectedFiles = null;
			frame.selectedIndex = -1;
			return;
		}
		int[] selectedRows = frame.documentTable.getSelectedRows();
		frame.selectedFiles = new File[selectedRows.length];
		for (int i = 0; i < selectedRows.length; i++) {
			frame.selectedFiles[i] = new File(frame.currentFolder,
					((File) frame.documentTable.getValueAt(selectedRows[i], -1)).getName());
		}
		frame.selectedIndex = selectedRows[0];
	}
}
