/*
 * Gives each test a new workspace database, with the program's state set aside before and restored
 * after, and empties the QRCODE table so every row comes from the test itself. Rows are saved
 * through Choice and then read, changed and deleted through both Choice.loadAll and QrCodeDao.
 */
package com.garsazo.quickreceipt.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.garsazo.quickreceipt.TestWorkspace;
import com.garsazo.quickreceipt.model.Choice;

/** Settings > QR Code List: texts stored, read back, changed, deleted; one default at a time. */
class QrCodeDaoTest {
	private Connection con;

	@BeforeEach
	void open() throws Exception {
		TestWorkspace.keepProgramState();
		TestWorkspace.create();
		con = TestWorkspace.open();
		// Emptied so the row counts below depend only on what the test saves.
		con.createStatement().execute("DELETE FROM QRCODE");
	}

	@AfterEach
	void close() throws Exception {
		// Shuts the database down so the next test's new workspace starts from nothing.
		con.createStatement().execute("SHUTDOWN");
		TestWorkspace.restoreProgramState();
	}

	private static Choice choice(long id, String text, boolean isDefault) {
		Choice c = new Choice();
		c.setId(id);
		c.setName(text);
		c.setDefault(isDefault);
		return c;
	}

	@Test
	void storeChangeAndDelete() throws Exception {
		choice(1, "https://shop.example/b", false).save(con);
		choice(2, "https://shop.example/a", false).save(con);

		// With true the list has one more row than was saved, a first row with an empty name; the
		// saved texts then come sorted, so id 2 comes before id 1.
		ArrayList all = Choice.loadAll(con, true);
		assertEquals(3, all.size());
		assertEquals("", ((Choice) all.get(0)).getName());
		assertEquals("https://shop.example/a", ((Choice) all.get(1)).getName());

		QrCodeDao dao = new QrCodeDao();
		dao.update(con, choice(2, "https://shop.example/z", true));
		ArrayList rows = dao.findAll(con, false);
		// Without the blank row and sorted by text: id 1 first, then id 2 with its new text, at
		// index 1.
		Choice last = (Choice) rows.get(1);
		assertEquals("https://shop.example/z", last.getName());
		assertTrue(last.isDefault());

		dao.delete(con, last);
		// Only id 1 is left.
		assertEquals(1, dao.findAll(con, false).size());
	}

	@Test
	void savingADefaultClearsTheOldOne() throws Exception {
		choice(1, "first", true).save(con);
		// Both are saved as default; the second save is expected to take the flag from the first,
		// and the sort by name puts "first" at index 0.
		choice(2, "second", true).save(con);
		ArrayList rows = Choice.loadAll(con, false);
		assertFalse(((Choice) rows.get(0)).isDefault());
		assertTrue(((Choice) rows.get(1)).isDefault());
	}
}
