/*
 * Holds one ordered list of expected header names, which ImportTask matches against spreadsheet
 * rows.
 */
package com.garsazo.quickreceipt.app;

import java.util.ArrayList;
import java.util.Arrays;

public final class ColumnSet {

	ArrayList columns;

	public ColumnSet(CustomerImporter importer, String id, String[] columnNames){
		this.columns = new ArrayList(
				Arrays.asList(columnNames));
	}

}
