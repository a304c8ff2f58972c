/*
 * Switches the running application to the workspace selected in the workspace dialog. After three
 * guards and a confirmation, it tears down the main frame and copies license.properties into the
 * target folder. It then saves the target as current in MainLauncher.dbSettings, resets MainFrame
 * defaults and starts a new launcher on it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.FileUtil;

final class WorkspaceSwitchListener implements ActionListener {

	private WorkspaceDialog dialog;

	WorkspaceSwitchListener(WorkspaceDialog v) {
		dialog = v;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (dialog.workspace == null) {
			return;
		}

		// No switch is allowed while MainLauncher.workspaceMode is set.
		if (MainLauncher.workspaceMode) {
			String[] message = { dialog.translator.getString("workspaceFrame.workspaceDisable") };
			AccountDao.showDialog(dialog.owner, dialog.translator.getString("workspaceFrame.workspace"),
					dialog.translator.getString("workspaceFrame.workspace"), message, null);
			return;
		}

		// The comparison ignores case, so "Shop" matches a current name "shop" and is refused.
		if (dialog.workspace.getName().equalsIgnoreCase(MainLauncher.dbSettings.getCurrentName())) {
			String[] message = { dialog.translator.getString("workspaceFrame.workspaceUsingNow") };
			AccountDao.showDialog(dialog.owner, dialog.translator.getString("workspaceFrame.workspace"),
					dialog.translator.getString("workspaceFrame.workspace"), message, null);
			return;
		}

		OptionDialog op = new OptionDialog(dialog.owner, dialog.translator,
				dialog.translator.getString("workspaceFrame.confirmSwitch"),
				dialog.translator.getString("workspaceFrame.confirmation"));
		// Only a return of 0 proceeds; any other choice changes nothing.
		if (op.show() == 0) {
			try {
				// The old workspace is closed and its frame disposed before the settings change,
				// and the settings are saved before the new launcher starts. A failure after the
				// dispose only prints the trace, and the old frame is already gone.
				dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				((MainFrame) dialog.owner).closeWorkspace();
				((MainFrame) dialog.owner).removeAll();
				((MainFrame) dialog.owner).dispose();
				FileUtil.copyFile(new File(AppPaths.getDirectory("license.properties")),
						new File(dialog.workspace.getLocation(), "license.properties"));
				MainLauncher.dbSettings.setCurrentName(dialog.workspace.getName());
				MainLauncher.dbSettings.setCurrentLocation(dialog.workspace.getLocation());
				MainLauncher.dbSettings.save();
				MainFrame.resetDefaults();
				MainLauncher appLauncher = new MainLauncher();
				appLauncher.startApp(new String[0], dialog.workspace);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}
}
