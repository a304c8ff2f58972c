/*
 * Starts the program once for all tests through TestProgram and checks what start-up leaves
 * behind: the main window, the launcher's workspace state, the lock on the workspace database, the
 * message shown when a later start fails, and the report of an exception thrown by a listener. The
 * frame and workspace are static and set in the @BeforeAll method, so every test sees the same
 * running program. Tests that depend on start-up assert the frame first, so a timed-out start
 * shows as that message. The failed-start test saves the program state and restores it in a
 * finally block, so the shared program is given back afterwards.
 */
package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestProgram;
import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AppLock;
import com.garsazo.quickreceipt.support.Localizer;

/** Start-up the README's way: MainLauncher with -workspace on a copy of data/ (TestProgram). */
class StartupTest {
	private static Path workspace;
	private static MainFrame frame;

	@BeforeAll
	static void start() throws Exception {
		frame = TestProgram.start();
		workspace = TestProgram.workspace();
	}

	@Test
	void reachesAVisibleMainFrameWithTrialTitleAndMenuBar() throws Exception {
		assertNotNull(frame, "no visible MainFrame with a menu bar within 40 s");
		assertTrue(frame.getTitle().startsWith("***Trial Version*** "), frame.getTitle());
		assertTrue(frame.getJMenuBar().getMenuCount() > 0);
		assertTrue(MainLauncher.workspaceMode);
		// dataFolder must hold the absolute path of the workspace passed with -workspace.
		assertEquals(workspace.toFile().getAbsolutePath(), MainLauncher.dataFolder);
	}

	@Test
	void aSecondLockOnTheWorkspaceDbIsRefused() {
		assertNotNull(frame, "start-up did not finish");
		String db = AppPaths.getDirectory("db");
		assertTrue(new File(db).getAbsolutePath().startsWith(workspace.toFile().getAbsolutePath()), db);
		// The running program already holds this lock, so a second AppLock on the same directory
		// finds it but must not acquire it.
		AppLock second = new AppLock(db);
		assertTrue(second.isDirExists());
		assertFalse(second.tryAcquire());
	}

	@Test
	void aStartFailingBeforeTheMainWindowTellsTheUser() throws Exception {
		assertNotNull(frame, "start-up did not finish");
		TestWorkspace.keepProgramState();
		try {
			// a second workspace whose saved window width is not a number: the start stops before the main window
			TestWorkspace.create();
			try (Connection conn = TestWorkspace.open(); PreparedStatement ps = conn.prepareStatement("UPDATE CONFIG SET CFG_VALUE=? WHERE CFG_NAME=?")) {
				for (String[] kv : new String[][] { { "wide", "WINDOW_WIDTH" }, { "600", "WINDOW_HEIGHT" } }) {
					ps.setString(1, kv[0]);
					ps.setString(2, kv[1]);
					// Exactly one row per key must change, which proves both keys exist before the
					// start is tried.
					assertEquals(1, ps.executeUpdate());
				}
			}
			TestProgram.later(new MainFrameShower(new MainFrame()));
			String title = new Localizer().getString("ccFrame.systemError");
			// The dialog is matched by its localized title and waited for up to 30000 ms.
			JDialog error = TestProgram.waitFor(JDialog.class, d -> title.equals(d.getTitle()), 30000);
			assertNotNull(error, "no message for the failed start");
			TestProgram.now(error::dispose);
		} finally {
			TestWorkspace.restoreProgramState();
		}
	}

	/** A listener that throws while the program's event queue dispatches its event is reported, not swallowed. */
	@Test
	void aListenerThatThrowsIsReported() throws Exception {
		java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
		java.io.PrintStream before = System.err;
		// Autoflush makes each printed line show up in err at once; the loop below polls up to 100
		// × 200 ms, about 20 s.
		System.setErr(new java.io.PrintStream(err, true));
		try {
			JButton button = new JButton("Go");
			button.addActionListener(e -> {
				throw new IllegalStateException("listener failed");
			});
			TestProgram.later(button::doClick);
			for (int i = 0; i < 100 && !err.toString().contains("listener failed"); i++) {
				Thread.sleep(200);
			}
		} finally {
			// Restored in finally so later tests print to the real error stream even if the wait
			// is interrupted.
			System.setErr(before);
		}
		assertTrue(err.toString().contains("IllegalStateException: listener failed"), err.toString());
	}
}
