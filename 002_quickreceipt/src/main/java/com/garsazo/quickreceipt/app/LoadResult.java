/*
 * Carries one RawDataExport between LoadTask and LoadWorker and exposes the outcome: whether
 * parsing finished, and the text it returned.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.report.RawDataExport;

public final class LoadResult {
	//Constructor
	public LoadResult(RawDataExport source) {
		this.source = source;
	}

	public final boolean getLoaded() {
		return loaded;
	}

	public final String getResult() {
		return result;
	}

	/**
	 * Becomes true only after parse returns without throwing.
	 */
	boolean loaded = false;

	RawDataExport source;

	//Use to inform user loading outcome
	String result;
}
