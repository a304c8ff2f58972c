package com.garsazo.quickreceipt.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Properties;

/**
 * Lock of one folder by one running instance. The lock file in the folder holds the platform,
 * host and time of the instance that owns it; the owner keeps an operating system lock on the
 * file while it runs, so a second instance sees the folder as locked until the owner releases
 * it or ends.
 */
public final class AppLock {

	private static final String LOCK_FILE_NAME = "instance.lock";

	private final File dir;
	private final File lockFile;
	private RandomAccessFile file;
	private FileLock lock;
	private String platform = "";
	private String instanceId = "";
	private Timestamp timestamp = new Timestamp(0);

	public AppLock(String dir) {
		this.dir = new File(dir);
		this.lockFile = new File(this.dir, LOCK_FILE_NAME);
	}

	public boolean isDirExists() {
		return dir.isDirectory();
	}

	/**
	 * Takes the lock and writes this instance into the lock file. When another instance holds it,
	 * its platform, host and time are read instead and false is returned.
	 */
	public synchronized boolean tryAcquire() {
		if (lock != null && lock.isValid()) {
			return true;
		}
		try {
			file = new RandomAccessFile(lockFile, "rw");
			FileChannel channel = file.getChannel();
			try {
				// The locked byte lies past the data, so other instances can still read the file.
				lock = channel.tryLock(Long.MAX_VALUE - 1, 1, false);
			} catch (OverlappingFileLockException e) {
				lock = null;
			}
			if (lock == null) {
				file.close();
				file = null;
				readOwner();
				return false;
			}
			platform = ReceiptUtils.isWindows() ? "WIN" : ReceiptUtils.isMac() ? "MAC" : "OTHER";
			instanceId = HostIdentifier.getHostName2();
			timestamp = new Timestamp(System.currentTimeMillis());
			String text = "PLATFORM=" + platform + "\nINSTANCE=" + instanceId + "\nTIMESTAMP=" + timestamp.getTime() + "\n";
			file.setLength(0);
			file.write(text.getBytes(StandardCharsets.UTF_8));
			file.getFD().sync();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			release();
			lock = null;
			if (file != null) {
				try {
					file.close();
				} catch (IOException ignored) {
				}
				file = null;
			}
			return false;
		}
	}

	/**
	 * Gives the lock up and removes the lock file, if this instance holds it.
	 */
	public synchronized void release() {
		try {
			if (lock != null) {
				lock.release();
				lock = null;
				file.close();
				file = null;
				lockFile.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readOwner() throws IOException {
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(lockFile)) {
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		platform = properties.getProperty("PLATFORM", "");
		instanceId = properties.getProperty("INSTANCE", "");
		try {
			timestamp = new Timestamp(Long.parseLong(properties.getProperty("TIMESTAMP", "0")));
		} catch (NumberFormatException e) {
			timestamp = new Timestamp(lockFile.lastModified());
		}
	}

	/**
	 * Platform of the lock owner: "WIN", "MAC" or "OTHER".
	 */
	public String getPlatform() {
		return platform;
	}

	/**
	 * Host name of the lock owner.
	 */
	public String getInstanceId() {
		return instanceId;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}
}
