package com.garsazo.quickreceipt.model;

import java.util.List;

/**
 * Worker thread of Dashboard: tallies one part of the document files for the current and the
 * previous period.
 */
final class FileScanTask implements Runnable {
	private Dashboard dashboard;
	private List files;

	FileScanTask(Dashboard dashboard, List files) {
		this.dashboard = dashboard;
		this.files = files;
	}

	@Override
	public final void run() {
		dashboard.tallyCurrentFiles(files);
		dashboard.tallyPreviousFiles(files);
	}
}
