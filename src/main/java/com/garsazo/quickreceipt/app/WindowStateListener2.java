/*
 * Records in the settings store whether a document window was maximized, under a key made of
 * WINDOW_STATE_ followed by the frame's numbering extension, so each extension has its own entry.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.SQLException;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.DatabaseException;

/*
 * save document window state when maximized or restored from maximized
 */

final class WindowStateListener2 extends WindowAdapter {
	private BaseDocumentFrame frame;

	WindowStateListener2(BaseDocumentFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void windowStateChanged(WindowEvent e) {
		int oldState = e.getOldState();
		int newState = e.getNewState();
		// Only moves into or out of maximized count: NORMAL (0) to MAXIMIZED_BOTH (6) saves MAX,
		// and 6 back to 0 saves ORIGINAL. A change with maximized bits on both sides, such as 6 to
		// 7, saves nothing. Either axis alone counts, because any bit of 6 passes the test.
		if ((oldState & Frame.MAXIMIZED_BOTH) == 0 && (newState & Frame.MAXIMIZED_BOTH) != 0) {
			// Try-with-resources closes the connection; SQL and database failures are caught and
			// dropped, so nothing is saved and the handler returns normally.
			try (Connection connection = AppHelpers.openDatabase()) {
				AppPaths winState = new AppPaths();
				winState.setKey("WINDOW_STATE_" + frame.numbering.getExt());
				winState.setValue("MAX");
				winState.save(connection);
			} catch (SQLException e2) {
			} catch (DatabaseException e3) {
			}
		} else if ((oldState & Frame.MAXIMIZED_BOTH) != 0 && (newState & Frame.MAXIMIZED_BOTH) == 0) {
			try (Connection connection = AppHelpers.openDatabase()) {
				AppPaths winState = new AppPaths();
				winState.setKey("WINDOW_STATE_" + frame.numbering.getExt());
				winState.setValue("ORIGINAL");
				winState.save(connection);
			} catch (SQLException e2) {
			} catch (DatabaseException e3) {
			}
		}
	}
}
