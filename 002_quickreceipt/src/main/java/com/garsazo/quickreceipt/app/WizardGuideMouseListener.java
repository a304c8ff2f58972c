/*
 * Makes the welcome dialog's guide icon act like a link. Hovering shows a hand cursor, and a click
 * saves the showWizard choice, closes the dialog and opens the quick-start guide.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.GuideOpener;

final class WizardGuideMouseListener implements MouseListener {

	private WelcomeWizardDialog dialog;

	WizardGuideMouseListener(WelcomeWizardDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		try {
			// The connection is closed in finally before the dialog goes away. If saving throws,
			// the dialog stays open and the guide is not opened.
			Connection conn = AppUtil.openDatabase();
			try {
				AppPaths paths = new AppPaths();
				paths.setKey("SHOW_WIZARD");
				paths.setValue(Boolean.toString(this.dialog.showWizard));

				paths.save(conn);
			} finally {
				conn.close();
			}

			// Disposing the dialog does not fire windowClosing, so the close listener does not
			// save a second time.
			this.dialog.dispose();

			GuideOpener opener = new GuideOpener(this.dialog.strings);
			opener.open();

		} catch (AppException appExc) {
			appExc.printStackTrace();
		} catch (IOException ioExc) {
			ioExc.printStackTrace();
		} catch (SQLException sqlExc) {
			sqlExc.printStackTrace();
		}
	}

	@Override
	public final void mousePressed(MouseEvent event) {
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
	}

	@Override
	public final void mouseEntered(MouseEvent event) {
		event.getComponent().setCursor(Cursor.getPredefinedCursor(12));
	}

	@Override
	public final void mouseExited(MouseEvent event) {
		event.getComponent().setCursor(Cursor.getPredefinedCursor(0));
	}
}
