/*
 * Formats each log record as one line: the record time as yyyy/MM/dd HH:mm:ss, a hyphen separator,
 * the localized and parameter-substituted message from formatMessage, and a newline. The head and
 * tail keep the base behaviour.
 */
package com.garsazo.quickreceipt.app;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter {

	/**
	 * SimpleDateFormat keeps mutable state, so this shared instance relies on format being called
	 * by one thread at a time.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	LogFormatter(MainLauncher launcher) {
	}
	
    @Override
    public final String format(final LogRecord record) {
    	// Keep the message nice and neat.
    	final StringBuilder line = new StringBuilder(1000);
    	line.append(dateFormat.format(new Date(record.getMillis())));
    	line.append(" - ");
    	// The date, an hyphen and a space.
    	line.append(formatMessage(record));
    	line.append("\n");
    	// The log entry.
    	return(line.toString());
    }
    
    @Override
    public final String getHead(final Handler handler) {
    	return(super.getHead(handler));
    }
    
    @Override
    public final String getTail(final Handler handler) {
    	return(super.getTail(handler));
    }
	
}
