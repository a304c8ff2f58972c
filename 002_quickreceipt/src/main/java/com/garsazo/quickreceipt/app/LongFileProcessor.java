/*
 * Same per-file pass as FileProcessor, but each file is read with the long timestamp rather than a
 * string key, then checksummed, stored and marked processed.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.garsazo.quickreceipt.report.ChecksumUtils;
import com.garsazo.quickreceipt.report.Document2;

final
class LongFileProcessor {

	LongFileProcessor(final LongFileTaskState state) {
		try {
			if (state.files != null && state.files.length > 0){		        
				for (int i=0; i < state.files.length; i++) {
					final File rawFile = state.files[i];
					try {
						final String data = Document2.readFile(rawFile, state.timestamp);
						final String sum = ChecksumUtils.computeChecksum(data);
						ChecksumUtils.storeChecksum(rawFile.getParentFile().getName() + rawFile.getName(), sum);
						((MainFrame)state.owner).markProcessed(rawFile);
						state.progress = i;
					} catch (final FileNotFoundException fnfe) {
						fnfe.printStackTrace();
					} catch (final IOException ioe) {
						ioe.printStackTrace();
					}
				}
			}
			// Also set in the catch below, so polling ends either way; an I/O error on one file
			// only skips that file.
			state.done = true;
			
		} catch (final Exception e) {
			e.printStackTrace();
			state.done = true;
		}
	}
}
