package com.garsazo.quickreceipt.model;

import java.util.List;

/**
 * Worker thread of ItemSalesReport: adds the line items of one part of the document files.
 */
final class ItemSalesLoader implements Runnable {
	private ItemSalesReport report;
	private List files;

	ItemSalesLoader(ItemSalesReport report, List files) {
		this.report = report;
		this.files = files;
	}

	@Override
	public final void run() {
		report.loadFiles(files);
	}
}
