package com.garsazo.quickreceipt.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Collects what is written to it and logs each flushed line to a logger at a fixed level, so
 * System.out and System.err can go to the log.
 */
public final class LoggingOutputStream extends ByteArrayOutputStream {

	private final String lineSeparator = System.getProperty("line.separator");
	private final Logger logger;
	private final Level level;

	public LoggingOutputStream(Logger logger, Level level) {
		super();
		this.logger = logger;
		this.level = level;
	}

	@Override
	public void flush() throws IOException {
		String record;
		synchronized (this) {
			super.flush();
			record = this.toString();
			super.reset();
		}
		// A bare line break (println writes it separately) is not logged.
		if (record.length() == 0 || record.equals(lineSeparator)) {
			return;
		}
		if (record.endsWith(lineSeparator)) {
			record = record.substring(0, record.length() - lineSeparator.length());
		}
		logger.logp(level, "", "", record);
	}
}
