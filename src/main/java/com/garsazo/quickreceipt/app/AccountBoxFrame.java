/*
 * Handles one sidebar account command: builds a Receipt holding only the row id, passes it through
 * save on a fresh connection, asks for authorization, then points the main frame at that account's
 * folder.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;

import com.garsazo.quickreceipt.model.Receipt;

/**
 * Sidebar command "ACCOUNT_BOX~rowId~name": shows the documents of that account's folder, after
 * the account's password when it has one.
 */
final class AccountBoxFrame implements Runnable {
	private CommandListener listener;
	private String command;

	AccountBoxFrame(CommandListener listener, String command) {
		this.listener = listener;
		this.command = command;
	}

	@Override
	public final void run() {
		MainFrame frame = listener.mainFrame;
		try {
			Receipt account = new Receipt();
			// The row id is the second "~" field, so "ACCOUNT_BOX~42~Main" gives 42; a missing or
			// non-numeric field throws, and the catch below only prints it.
			account.setRowId(Long.parseLong(command.split("~")[1]));
			Connection conn = AppHelpers.openDatabase();
			try {
				account.save(conn);
			} finally {
				// Closed in finally, so a failing save still releases the connection.
				conn.close();
			}
			// A refused authorization returns before any frame field changes.
			if (!account.ensureAuthorized(frame, frame.messages)) {
				return;
			}
			frame.accountName = account.getName();
			frame.currentAccount = account;
			frame.showFolder(account.getFile(), "", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
