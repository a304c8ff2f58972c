/*
 * Opens an account dialog on a new, empty Receipt, with a fresh FolderManagementDialog as its
 * parent. On save, the new account becomes the current folder and account, the view key and the
 * FOLDER mode are set, and the workspace is reloaded.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.model.Receipt;

final class NewFolderFrame implements Runnable {
	private CommandListener listener;

	NewFolderFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		Receipt account = new Receipt();
		FolderManagementDialog parent = new FolderManagementDialog(listener.mainFrame, listener.mainFrame.messages);
		AccountDialog dialog = new AccountDialog(parent, listener.mainFrame, listener.mainFrame.messages, account);
		dialog.buildAndShow();
		if (dialog.isSaved()) {
			listener.mainFrame.currentFolder = dialog.getAccount().getFile();
			listener.mainFrame.currentAccount = dialog.getAccount();
			// The key joins ACCOUNT_BOX, the row id and the name with tildes, so row 7 named Main
			// gives ACCOUNT_BOX~7~Main.
			MainFrame.currentView = "ACCOUNT_BOX~" + listener.mainFrame.currentAccount.getRowId() + "~" + listener.mainFrame.currentAccount.getName();
			listener.mainFrame.viewMode = "FOLDER";
			// The folder, account, view key and mode are all set first, so loadWorkspace sees the
			// new account.
			listener.mainFrame.loadWorkspace();
		}
	}
}
