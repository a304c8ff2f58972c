/*
 * Runs the export dialog with the XLS format. If it finishes, the user is told the output path.
 * When the desktop is supported, the dialog's second button opens the exported file in the
 * system's default application. Without desktop support, a plain notice is shown instead, and it
 * omits the path.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.ImageLoader;

final class ExportCustomerFrame implements Runnable {
	private CommandListener listener;

	ExportCustomerFrame(CommandListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		ExportDialog dialog = new ExportDialog(listener.mainFrame, listener.mainFrame.messages, "XLS");
		dialog.buildLayout();
		boolean showFile = false;
		// showFile simply mirrors getFinished, so a cancelled or unfinished export shows nothing
		// at all.
		if (dialog.getFinished()) {
			showFile = true;
		}
		if (showFile) {
			File file = new File(dialog.getOutputPath());
			if (Desktop.isDesktopSupported()) {
				OptionDialog dialog2 = new OptionDialog(listener.mainFrame, 
						listener.mainFrame.messages.getString("ccFrame.customerListExported") + "\n" + file.getAbsolutePath(),
						listener.mainFrame.messages.getString("ccFrame.customerList"),
						listener.mainFrame.messages.getString("button.ok"), 
						listener.mainFrame.messages.getString("button.openFile"), 
						ImageLoader.loadIcon("images/ok16.png"), 
						ImageLoader.loadIcon("images/openFile16.png"));
				// show() returns the index of the chosen button; 1 is the second button, the
				// open-file one, while 0 for OK does nothing further.
				if (dialog2.show() == 1) {
					try {
						Desktop desktop = Desktop.getDesktop();
						desktop.open(file);
					} catch (IOException ioe) {
						// A failure to open the file is only printed as a stack trace and never
						// shown to the user.
						ioe.printStackTrace();
					}
				}
			} else {
				String[] lines = new String[] {
						listener.mainFrame.messages.getString("ccFrame.customerListExported")
				};
				String title = listener.mainFrame.messages.getString("ccFrame.customerList");
				AccountDao.showDialog(listener.mainFrame, title, title, lines, null);
			}
		}
	}
}
