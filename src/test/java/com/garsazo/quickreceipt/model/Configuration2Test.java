/*
 * Points user.dir at a new temporary folder so Configuration2 writes its workspace file there,
 * then saves a list with two workspaces, a current one and the list start-up choice, and reads it
 * all back into a new object. The @AfterEach method puts user.dir back after every test.
 */
package com.garsazo.quickreceipt.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The workspace list (File > Switch Workspace and the start-up choice), written and read back. */
class Configuration2Test {
	private final String userDir = System.getProperty("user.dir");

	@AfterEach
	void restore() {
		System.setProperty("user.dir", userDir);
	}

	@Test
	void workspaceListIsWrittenAndReadBack() throws Exception {
		Path install = Files.createTempDirectory("qr-install");
		System.setProperty("user.dir", install.toString());

		Configuration2 settings = new Configuration2();
		// Loading before any file exists in the new folder, so the settings start from nothing.
		settings.load();
		// The name holds characters that XML reserves, so the round trip checks they are stored
		// and read back unchanged.
		settings.getWorkspaces().add(new Workspace("Shop <A&B>", "/data/shop-a"));
		settings.getWorkspaces().add(new Workspace("Shop C", "/data/shop-c"));
		settings.setCurrentName("Shop C");
		settings.setCurrentLocation("/data/shop-c");
		settings.setStartWorkspace(Configuration2.LIST_MARKER);
		settings.save();

		Configuration2 again = new Configuration2();
		again.load();
		assertEquals("Shop C", again.getCurrentName());
		assertEquals("/data/shop-c", again.getCurrentLocation());
		assertEquals(Configuration2.LIST_MARKER, again.getStartWorkspace());
		assertEquals("/data/shop-a", again.findLocation("Shop <A&B>"));
		// A name not in the list gives an empty string, not null.
		assertEquals("", again.findLocation("nowhere"));
	}
}
