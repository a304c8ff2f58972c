package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This custom filter only shows the appropriate file extensions in the
 *  file dialog's file list.
 */
final class ExtensionFilter implements FilenameFilter {
    private BrowseListener2 browseListener;

    /**
     * Create this filename filter as a member of this listener.
     */
    ExtensionFilter(BrowseListener2 bl) {
        browseListener = bl;
    }

    /**
     * Filter the chosen file for the save action if it's likely.
     * @param dir File the folder we're searching in (we ignore this)
     * @param name String the name of the file to see if it matches
     */
    @Override
    public final boolean accept(File dir, String name) {
        // Case-insensitive suffix match on the name only, so "data.CSV" passes for format "csv"
        // while "datacsv" does not; the folder is ignored.
        if (name.toLowerCase().endsWith(new StringBuilder(".").append(browseListener.dialog.format.toLowerCase()).toString())) {
	    return true;
	}
        // got here means false count it off...
	return false;
    }
}
