package com.garsazo.quickreceipt.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.support.AppLock;

/** What ends or needs a process of its own (MainChild in a child JVM): quit with the exit backup, the lock prompt. */
class MainProcessTest {

	@Test
	void quitByMenuCtrlQAndWindowCloseRunsTheExitBackupAndEndsTheProcess() throws Exception {
		List<String> faults = new ArrayList<String>();
		// one after the other: starts in the same millisecond would share MainLauncher.tempDir, which quit deletes
		for (String mode : List.of("quit-menu", "quit-key", "quit-close")) {
			Path home = Files.createTempDirectory("qr-quit");
			Path backups = Files.createDirectories(home.resolve("backups"));
			int code = ChildProgram.run(home, MainChild.class, mode, TestWorkspace.copyTemplate().toString(), backups.toString());
			File[] zips = backups.toFile().listFiles((d, n) -> n.matches("QuickReceipt-.+-\\d{8}-\\d{6}\\.zip"));
			String fault = code != 0 ? "exit " + code + " " + out(home) : zips.length != 1 ? "backups " + List.of(backups.toFile().list()) : null;
			if (fault == null) {
				try (ZipFile zip = new ZipFile(zips[0])) {
					fault = zip.getEntry("db/qreceipt.script") == null ? "no db/qreceipt.script in the backup" : null;
				}
			}
			if (fault != null) {
				faults.add(mode + ": " + fault);
			}
		}
		assertEquals(List.of(), faults);
	}

	@Test
	void aSecondStartOnTheSameWorkspaceGetsTheLockPrompt() throws Exception {
		// a workspace that a first start has patched and closed; its lock then taken here as MainLauncher takes it
		Path ws = TestWorkspace.copyTemplate();
		Path setup = Files.createTempDirectory("qr-lock");
		assertEquals(0, ChildProgram.run(setup, MainChild.class, "quit-menu", ws.toString(), setup.toString()), out(setup));
		AppLock first = new AppLock(ws.resolve("db").toString());
		assertTrue(first.tryAcquire());
		List<String> outs = new ArrayList<String>();
		// one after the other: the override start writes the workspace
		for (String answer : List.of("Open in \"READ-ONLY\"", "Override Lock", "Quit")) {
			Path home = Files.createTempDirectory("qr-lock");
			int code = ChildProgram.run(home, MainChild.class, "lock", ws.toString(), answer);
			outs.add(code + " " + out(home));
		}
		first.release();
		String locked = "DIALOG Default database is Locked";
		// read-only: the main window opens read-only
		assertTrue(outs.get(0).contains(locked) && outs.get(0).contains("[READ-ONLY]") && outs.get(0).startsWith("0 ") && outs.get(0).contains("locked=true"), outs.get(0));
		// override: a second confirmation, then the main window with the lock taken over
		assertTrue(outs.get(1).contains(locked) && outs.get(1).contains("DIALOG Override Lock on ")
				&& outs.get(1).contains("locked=false"), outs.get(1));
		// quit: the process ends at the prompt
		assertTrue(outs.get(2).contains(locked) && !outs.get(2).contains("FRAME"), outs.get(2));
	}

	@Test
	void aFolderWithoutAWorkspaceDatabaseEndsTheStart() throws Exception {
		Path home = Files.createTempDirectory("qr-bad");
		assertEquals(0, ChildProgram.run(home, MainChild.class, "lock", home.toString(), "Quit"));
		assertTrue(out(home).contains("The provided folder path is not a valid database"), out(home));
	}

	private static String out(Path home) throws Exception {
		return Files.readString(home.resolve("out.txt")).replace('\n', ' ');
	}
}
