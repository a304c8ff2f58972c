/*
 * Guards the recovery dialog behind the stored password. It reads the SID1 and SID2 values from
 * the database, and if either one is empty or cannot be read, recovery is refused. If both are
 * present, the user must pass a password prompt in confirm mode that checks them. After that, the
 * recovery dialog must be confirmed before an update notice is shown.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;

final class RecoveryFrame implements Runnable {

	private CommandListener listener;

	RecoveryFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		boolean passwordSet = true;
		String authKey1 = "";
		String authKey2 = "";
		try (Connection connection = AppHelpers.openDatabase()) {
			AppPaths record = new AppPaths();
			// The same record is reused: its key is switched and loaded again, so each getValue
			// reflects the key that was loaded last.
			record.setKey("SID1");
			record.load(connection);
			if (record.getValue().length() == 0) {
				passwordSet = false;
			} else {
				authKey1 = record.getValue();
			}
			record.setKey("SID2");
			record.load(connection);
			if (record.getValue().length() == 0) {
				passwordSet = false;
			} else {
				authKey2 = record.getValue();
			}
		} catch (SQLException ex) {
			passwordSet = false;
		} catch (DatabaseException ex) {
			passwordSet = false;
		}
		// With no password set, or none read, recovery is refused and a notice is shown.
		if (!passwordSet) {
			final String[] lines = new String[] {
					listener.mainFrame.messages.getString("recoveryFrame.passwordNotSet")
			};
			final String title = listener.mainFrame.messages.getString("recoveryFrame.recover");
			AccountDao.showDialog(listener.mainFrame, title, title, lines, null);
			return;
		} else {
			// Both stored values are passed to the prompt; if it is not accepted, the method
			// returns without showing the recovery dialog.
			MainPasswordPromptDialog dialog = new MainPasswordPromptDialog(listener.mainFrame, listener.mainFrame.messages, authKey1, authKey2);
			dialog.enableConfirmMode(true);
			dialog.showDialog();
			if (!dialog.isAccepted()) {
				return;
			}
		}
		RecoveryDialog dialog = new RecoveryDialog(listener.mainFrame, listener.mainFrame.messages);
		dialog.showDialog();
		// Cancelling the recovery dialog returns silently, without the update notice.
		if (!dialog.isConfirmed()) {
			return;
		}
		final String[] lines = new String[] {
				listener.mainFrame.messages.getString("recoveryFrame.recoverUpdate")
		};
		final String title = listener.mainFrame.messages.getString("recoveryFrame.recover");
		AccountDao.showDialog(listener.mainFrame, title, title, lines, null);
	}

}
