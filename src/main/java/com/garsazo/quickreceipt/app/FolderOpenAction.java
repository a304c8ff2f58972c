/*
 * Opens the db folder under MainLauncher.dataFolder in the platform file browser when Desktop is
 * supported. It then exits the JVM with status zero whether or not opening succeeded, since an
 * IOException is only printed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

final class FolderOpenAction implements ActionListener {

	FolderOpenAction(MainLauncher launcher) { }

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (Desktop.isDesktopSupported()) {
			try {
				Desktop desktop = Desktop.getDesktop();
				desktop.open(new File(MainLauncher.dataFolder, "db"));		
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// Exit the application.
		System.exit(0);
	}
}
