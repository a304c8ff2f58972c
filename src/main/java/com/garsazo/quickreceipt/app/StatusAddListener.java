/*
 * Add button handler for the status list: opens an empty StatusEditDialog and, if confirmed,
 * inserts a new status. It rejects a name already in MainFrame.statuses; otherwise it takes an id
 * from AppHelpers.fetchLongValue, inserts through StatusDao, and updates both shared caches.
 * Database errors are shown in a dialog, and the list is reloaded in every confirmed case.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.dao.StatusDao;
import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class StatusAddListener implements ActionListener {
	private StatusPanel panel;

	StatusAddListener(StatusPanel p) {
		panel = p;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		StatusEditDialog dlg = new StatusEditDialog(panel.owner, panel.parentFrame, panel.owner.messages);
		// Modal, so this returns only after the edit dialog is disposed.
		dlg.buildAndShow();
		if (dlg.isConfirmed()) {
			try (Connection con = AppHelpers.openDatabase()) {
				// Case-sensitive exact match against every cached name; a null cache counts as
				// having no duplicates.
				boolean unique = true;
				if (MainFrame.statuses != null) {
					for (LookupValue bf : (ArrayList<LookupValue>) MainFrame.statuses) {
						if (bf.getName().equals(dlg.getStatusText()))
							unique = false;
					}
				}
				if (unique) {
					LookupValue status = new LookupValue();
					// The id is fetched before the insert, on the same connection the commit below
					// covers.
					long seq = AppHelpers.fetchLongValue(con, "STATUS");
					status.setId(seq);
					status.setName(dlg.getStatusText());
					StatusDao statusDao = new StatusDao();
					statusDao.insert(con, status);

					MainFrame.statuses.add(status);
					// Keys the name map by the id as a string, e.g. id 7 is stored under "7".
					MainFrame.statusNames.put("" + status.getId(), status.getName());
				} else {
					String[] str = { panel.owner.messages.getString("ccFrame.duplicateRecord1") };
					AccountDao.showDialog(panel.parentFrame, panel.owner.messages.getString("statusFrame.status"),
							panel.owner.messages.getString("statusFrame.status"), str, null);
				}
				// Commits on the duplicate path too, where nothing was written.
				con.commit();
				con.close();
			} catch (SQLException ex) {
				String[] str = { String.valueOf(ex.getMessage()) };
				AccountDao.showDialog(panel.parentFrame, panel.owner.messages.getString("statusFrame.status"),
						panel.owner.messages.getString("statusFrame.status"), str, null);
			} catch (DatabaseException ex) {
				String[] str = { String.valueOf(ex.getMessage()) };
				AccountDao.showDialog(panel.parentFrame, panel.owner.messages.getString("statusFrame.status"),
						panel.owner.messages.getString("statusFrame.status"), str, null);
			}
			// Runs after errors as well, so the list is rebuilt from the database or, failing
			// that, from the existing cache.
			panel.reloadStatuses();
		}
	}
}
