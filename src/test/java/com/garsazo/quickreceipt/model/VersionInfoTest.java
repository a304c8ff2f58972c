/*
 * Checks that VersionInfo.parse turns a two-version release-notes XML into entries in document
 * order, each with its number, date and list of updates. It also checks that blank or unterminated
 * input gives an empty list rather than an exception.
 */
package com.garsazo.quickreceipt.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The release notes that the update dialog shows ("what's new"). */
class VersionInfoTest {

	@Test
	void parsesEachVersionWithItsUpdates() {
		String xml = "<versions>"
				+ "<version><number>2.1</number><date>2024-05-01</date><update>Faster search</update><update>New report</update></version>"
				+ "<version><number>2.0</number><date>2024-01-15</date><update>First</update></version>"
				+ "</versions>";
		ArrayList versions = VersionInfo.parse(xml);
		assertEquals(2, versions.size());
		VersionInfo first = (VersionInfo) versions.get(0);
		assertEquals("2.1", first.getNumber());
		assertEquals("2024-05-01", first.getDate());
		assertEquals(List.of("Faster search", "New report"), first.getUpdates());
		assertEquals("2.0", ((VersionInfo) versions.get(1)).getNumber());
	}

	@Test
	void blankOrBrokenInputGivesNoEntries() {
		assertTrue(VersionInfo.parse("   ").isEmpty());
		// A version element that is opened but never closed counts as broken input.
		assertTrue(VersionInfo.parse("<versions><version>").isEmpty());
	}
}
