package com.garsazo.quickreceipt.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.sql.Connection;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestWorkspace;

/** A new workspace made from data/ opens the program's way and the patcher takes it to its last patch. */
class WorkspaceTemplateTest {

	@Test
	void templateOpensAndPatchesToTheLastPatch() throws Exception {
		TestWorkspace.create();
		Connection con = TestWorkspace.open();
		assertNotNull(con, "openDatabase finds db/qreceipt.script and .properties");

		AppPaths patch = new AppPaths();
		patch.setKey("DB_PATCH");
		patch.load(con);
		assertEquals(291f, Float.parseFloat(patch.getValue()));

		// the seeded folder, read back through the folder DAO
		ArrayList folders = Receipt.loadAll(con);
		assertFalse(folders.isEmpty());
		assertEquals("My Folder", ((Receipt) folders.get(0)).getName());
		assertFalse(LookupValue.loadAll(con).isEmpty(), "statuses are seeded");
		con.createStatement().execute("SHUTDOWN");
	}
}
