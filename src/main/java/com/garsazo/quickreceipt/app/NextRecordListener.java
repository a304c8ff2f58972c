/*
 * Moves the selected folder one place down the sales list's sort order. It swaps the folder's
 * stored sort order with the next one, commits, reloads the panel and reselects the moved item at
 * its new index. Database errors appear in a dialog titled with the folder management menu text.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class NextRecordListener implements ActionListener {
	@Override
	public final void actionPerformed(ActionEvent e) {
		try (Connection dbConn = AppHelpers.openDatabase()) {
			// Acts only when a folder is set and the selection is not the last item, so index + 1
			// always exists in folders.
			if ((this.owner.folder != null)
					&& (this.owner.folderList.getSelectedIndex() != this.owner.owner.folders.size() - 1)) {
				int index = this.owner.folderList.getSelectedIndex();
				// A folder with status OK may not move below a record with status OK_ARCHIVE. Any
				// other combination of statuses is moved.
				boolean deleteEnabled = true;
				if (this.owner.folder.getStatus().equals("OK")) {
					Receipt rec = (Receipt) this.owner.owner.folders.get(index + 1);
					if (rec.getStatus().equals("OK_ARCHIVE"))
						deleteEnabled = false;
				}
				if (deleteEnabled) {
					// The swap is keyed by sort order values: the folder's own value and the one
					// just above it. The commit makes the swap permanent before the list is
					// reloaded.
					Receipt.swapOrder(dbConn, this.owner.folder.getSortOrder(), this.owner.folder.getSortOrder() + 1L);
					dbConn.commit();

					this.owner.reload();

					// Reloading rebuilds the list, so the selection is set again afterwards to
					// follow the moved item to index + 1.
					this.owner.folderList.setSelectedIndex(index + 1);
				}
			}
			dbConn.close();
		} catch (SQLException | DatabaseException ex) {
			String title = this.owner.owner.messages.getString("menu.folderManagement");
			AccountDao.showDialog(this.owner.owner, title, title, new String[] { String.valueOf(ex.getMessage()) }, null);
		}
	}

	private SalesListPanel owner;

	NextRecordListener(SalesListPanel salesListPanel) {
		this.owner = salesListPanel;
	}
}
