package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FilenameFilter;

// Accepts every file so that any application can be chosen
final class BrowsePathFilter implements FilenameFilter {

	/**
	 * The listener argument is not stored or used.
	 */
	BrowsePathFilter(PdfViewerBrowseListener listener) {
	}

	@Override
	public final boolean accept(File folder, String name) {
		return true;
	}
}
