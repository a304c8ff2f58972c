/*
 * Builds a small folder holding a database script, a text file and a lock file, zips it, and
 * checks the archive comment. It then restores the zip into a fresh directory and compares the
 * file contents, expecting the lock file to be left out.
 */
package com.garsazo.quickreceipt.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Tools > Backup / Restore: a folder zipped and given back. */
class BackupManagerTest {

	@Test
	void aFolderIsZippedAndRestored() throws Exception {
		Path source = Files.createTempDirectory("qr-src");
		Files.createDirectories(source.resolve("db"));
		Files.writeString(source.resolve("db/qreceipt.script"), "CREATE TABLE X");
		Files.writeString(source.resolve("Folder.txt"), "receipt 0001");
		Files.writeString(source.resolve("instance.lock"), "lock");
		// The zip goes in its own temporary directory so it does not sit inside the folder being
		// zipped.
		File zip = Files.createTempDirectory("qr-zip").resolve("backup.zip").toFile();

		BackupManager.createBackup(source.toFile(), zip, false);
		assertTrue(BackupManager.readArchiveComment(zip).startsWith("Created by"));

		// The target starts empty, so every file found there must have come from the zip.
		Path target = Files.createTempDirectory("qr-restore");
		BackupManager.restoreBackup(zip, target.toFile(), false);
		assertEquals("CREATE TABLE X", Files.readString(target.resolve("db/qreceipt.script")));
		assertEquals("receipt 0001", Files.readString(target.resolve("Folder.txt")));
		assertFalse(Files.exists(target.resolve("instance.lock")), "lock files stay out of a backup");
	}
}
