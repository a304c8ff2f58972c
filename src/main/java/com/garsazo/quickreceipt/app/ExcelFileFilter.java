/*
 * Filters file names for the AWT open dialog, accepting only names ending in .csv, .xls or .xlsx,
 * in any letter case.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FilenameFilter;

final class ExcelFileFilter implements FilenameFilter {
	ExcelFileFilter(BrowseListener3 listener) {}

	/**
	 * Matches by extension, case-insensitively. The directory is ignored.
	 */
	public final boolean accept(File dir, String name) {
		// For example, "Data.XLSX" passes because the name is lower-cased before each suffix test.
		if(name.toLowerCase().endsWith(".csv") || name.toLowerCase().endsWith(".xls") || name.toLowerCase().endsWith(".xlsx"))
			return true;
		else
			return false;
	}
}
