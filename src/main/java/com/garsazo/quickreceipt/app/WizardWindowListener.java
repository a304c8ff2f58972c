/*
 * Saves the welcome dialog's showWizard flag as the SHOW_WIZARD setting, as "true" or "false",
 * when the user asks to close the window. Other window events are ignored.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AppException;

final class WizardWindowListener implements WindowListener {

	private WelcomeDialog dialog;

	WizardWindowListener(WelcomeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowOpened(WindowEvent event) {
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		// Runs when the user asks to close the window. Try-with-resources closes the connection,
		// and failures are only printed, so the close goes ahead.
		try (Connection conn = AppHelpers.openDatabase()) {
			AppPaths paths = new AppPaths();
			paths.setKey("SHOW_WIZARD");
			paths.setValue(Boolean.toString(this.dialog.showWizard));

			paths.save(conn);

		} catch (AppException appExc) {
			appExc.printStackTrace();
		} catch (SQLException sqlExc) {
			sqlExc.printStackTrace();
		}
	}

	@Override
	public final void windowClosed(WindowEvent event) {
	}

	@Override
	public final void windowIconified(WindowEvent event) {
	}

	@Override
	public final void windowDeiconified(WindowEvent event) {
	}

	@Override
	public final void windowActivated(WindowEvent event) {
	}

	@Override
	public final void windowDeactivated(WindowEvent event) {
	}
}
