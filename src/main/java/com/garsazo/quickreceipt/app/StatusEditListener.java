/*
 * Edit button handler for the status list: opens StatusEditDialog on the selected LookupValue and,
 * if confirmed, renames it. The new name must not match any cached status with a different id, so
 * keeping the same name is allowed. A valid rename is saved through the value's own save method
 * and mirrored into both shared caches. Errors and duplicates are reported in a dialog, then the
 * list is reloaded.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.model.LookupValue;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class StatusEditListener implements ActionListener {
	private StatusPanel panel;

	StatusEditListener(StatusPanel p) {
		panel = p;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (panel.statusHolder != null) {
			// Acts only when a selection is held and its displayed text is non-empty.
			if (panel.statusHolder[0].toString().length() > 0) {
				StatusEditDialog dlg = new StatusEditDialog(panel.owner, panel.parentFrame, panel.owner.messages, panel.statusHolder[0]);
				dlg.buildAndShow();
				if (dlg.isConfirmed()) {
					try (Connection con = AppHelpers.openDatabase()) {
						boolean unique = true;
						if (MainFrame.statuses != null) {
							for (LookupValue bf : (ArrayList<LookupValue>) MainFrame.statuses) {
								// Ids are compared so the edited status never clashes with itself;
								// e.g. saving id 4 as "OPEN" when it is already "OPEN" stays
								// unique.
								if (bf.getName().equals(dlg.getStatusText()) && bf.getId() != panel.statusHolder[0].getId())
									unique = false;
							}
						}
						if (unique) {
							// The selected object itself is renamed, so the same instance is then
							// written by save(con).
							panel.statusHolder[0].setName(dlg.getStatusText());
							panel.statusHolder[0].save(con);
	
							// Relies on selectedIndex being this entry's position in
							// MainFrame.statuses.
							MainFrame.statuses.set(panel.selectedIndex, panel.statusHolder[0]);
							MainFrame.statusNames.put("" + panel.statusHolder[0].getId(), panel.statusHolder[0].getName());
						} else {
							String[] str = { panel.owner.messages.getString("ccFrame.duplicateRecord2") };
							AccountDao.showDialog(panel.parentFrame, panel.owner.messages.getString("statusFrame.status"),
									panel.owner.messages.getString("statusFrame.status"), str, null);
						}
						// Commits on the duplicate path too, where nothing was changed.
						con.commit();
						con.close();
					} catch (SQLException ex) {
						showError(ex);
					} catch (DatabaseException ex) {
						showError(ex);
					}
					// Reloads after every confirmed edit, whether it succeeded or not.
					panel.reloadStatuses();
				}
			}
		}
	}

	/**
	 * Shows the exception message, or "null" when it has none, under the status title.
	 */
	private void showError(Exception ex) {
		String[] str = { String.valueOf(ex.getMessage()) };
		AccountDao.showDialog(panel.parentFrame, panel.owner.messages.getString("statusFrame.status"),
				panel.owner.messages.getString("statusFrame.status"), str, null);
	}
}
