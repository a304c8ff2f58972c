/*
 * Moves the selected folder one place up the list when the action fires, by swapping its sort
 * value in the database with the one just above it and then reloading the owning panel. A folder
 * with sort order 1 is never moved. An OK_ARCHIVE folder also stays put when the row above it has
 * status OK. Database failures are shown in a message dialog instead of being thrown.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class ArchiveRestoreListener implements ActionListener {
	
	private SalesListPanel owner;

	ArchiveRestoreListener(SalesListPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			// Sort order 1 has nothing above it to swap with. For example, order 3 is swapped with
			// order 2, and the list selection then moves from row index to index - 1.
			if (owner.folder != null && owner.folder.getSortOrder() != 1) {
				int index = owner.folderList.getSelectedIndex();
				boolean canDelete = true;
				// For an OK_ARCHIVE folder, the receipt at selected index minus one in folders
				// blocks the delete when its status is OK.
				if (owner.folder.getStatus().equals("OK_ARCHIVE")) {
					Receipt previousFolder = (Receipt) owner.owner.folders.get(index - 1);
					if (previousFolder.getStatus().equals("OK"))
						canDelete = false;
				}
				if (canDelete) {
					final Connection con = AppHelpers.openDatabase();
					try {
						Receipt.swapOrder(con, owner.folder.getSortOrder(), owner.folder.getSortOrder() - 1);
						con.commit();
					} finally {
						con.close();
					}
					owner.reload();
					// After reload the selection moves up one row.
					owner.folderList.setSelectedIndex(index - 1);
				}
			}
		} catch (SQLException | DatabaseException e1) {
			String title = owner.owner.messages.getString("menu.folderManagement");
			// String.valueOf turns an exception without a message into the text "null", so the
			// dialog always has a line to show.
			AccountDao.showDialog(owner.owner, title, title, new String[] { String.valueOf(e1.getMessage()) }, null);
		}
	}
}
