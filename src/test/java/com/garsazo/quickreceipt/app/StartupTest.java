package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Handler;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AppLock;

/** Start-up the README's way: MainLauncher with -workspace on a copy of data/. */
class StartupTest {
	private static Path workspace;
	private static MainFrame frame;
	private static final PrintStream OUT = System.out;
	private static final PrintStream ERR = System.err;

	@BeforeAll
	static void start() throws Exception {
		// Keep the program's preferences out of the real user store (read once, at first use).
		System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("qr-prefs").toString());
		workspace = TestWorkspace.copyTemplate();
		new MainLauncher().launch(new String[] {"-workspace", workspace.toString()});
		long end = System.currentTimeMillis() + 40000;
		while (frame == null && System.currentTimeMillis() < end) {
			Thread.sleep(250);
			AtomicReference<MainFrame> found = new AtomicReference<MainFrame>();
			SwingUtilities.invokeAndWait(() -> {
				for (Frame f : Frame.getFrames()) {
					if (f instanceof MainFrame && f.isVisible() && ((MainFrame) f).getJMenuBar() != null) {
						found.set((MainFrame) f);
					}
				}
			});
			frame = found.get();
		}
	}

	@AfterAll
	static void stop() throws Exception {
		if (MainLauncher.appLock != null) {
			MainLauncher.appLock.release();
		}
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		for (Handler h : Logger.getLogger("").getHandlers()) {
			h.close();
		}
		System.setOut(OUT);
		System.setErr(ERR);
	}

	@Test
	void reachesAVisibleMainFrameWithTrialTitleAndMenuBar() throws Exception {
		assertNotNull(frame, "no visible MainFrame with a menu bar within 40 s");
		assertTrue(frame.getTitle().startsWith("***Trial Version*** "), frame.getTitle());
		assertTrue(frame.getJMenuBar().getMenuCount() > 0);
		assertTrue(MainLauncher.workspaceMode);
		assertEquals(workspace.toFile().getAbsolutePath(), MainLauncher.dataFolder);
	}

	@Test
	void aSecondLockOnTheWorkspaceDbIsRefused() {
		assertNotNull(frame, "start-up did not finish");
		String db = AppPaths.getDirectory("db");
		assertTrue(new File(db).getAbsolutePath().startsWith(workspace.toFile().getAbsolutePath()), db);
		AppLock second = new AppLock(db);
		assertTrue(second.isDirExists());
		assertFalse(second.tryAcquire());
	}
}
