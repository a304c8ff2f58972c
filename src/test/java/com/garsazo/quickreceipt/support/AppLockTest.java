/*
 * Two AppLock objects on one temporary directory stand for two starts on the same workspace. The
 * first acquires the lock, and the second is refused but reads back the owner's instance id and
 * timestamp. Only after the first releases can the second acquire.
 */
package com.garsazo.quickreceipt.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** The workspace folder lock: what a second start on the same workspace sees. */
class AppLockTest {

	@Test
	void aSecondInstanceSeesTheOwnerUntilItReleases() throws Exception {
		Path dir = Files.createTempDirectory("qr-lock");
		AppLock first = new AppLock(dir.toString());
		AppLock second = new AppLock(dir.toString());
		assertTrue(first.isDirExists());
		assertTrue(first.tryAcquire());

		assertFalse(second.tryAcquire());
		// When refused, the second lock reports the holder's id and timestamp, not values of its
		// own.
		assertEquals(first.getInstanceId(), second.getInstanceId());
		assertEquals(first.getTimestamp(), second.getTimestamp());

		first.release();
		assertTrue(second.tryAcquire());
		second.release();
	}
}
