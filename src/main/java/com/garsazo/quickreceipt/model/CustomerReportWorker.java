package com.garsazo.quickreceipt.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Worker thread of CustomerReport: filters one part of the document files into the report.
 */
final class CustomerReportWorker implements Runnable {
	private CustomerReport report;
	private ArrayList customerNames;
	private List files;

	CustomerReportWorker(CustomerReport report, ArrayList customerNames, List files) {
		this.report = report;
		this.customerNames = customerNames;
		this.files = files;
	}

	@Override
	public final void run() {
		report.filterFiles(customerNames, files);
	}
}
