package com.garsazo.quickreceipt.model;

import java.util.List;

/**
 * Worker thread of RawDataExport: collects the documents of one part of the files.
 */
final class RecordCollectorTask implements Runnable {
	private RawDataExport export;
	private List files;

	RecordCollectorTask(RawDataExport export, List files) {
		this.export = export;
		this.files = files;
	}

	@Override
	public final void run() {
		export.collectRecords(files);
	}
}
