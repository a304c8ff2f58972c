/*
 * Parses and caches the entries for one slice of a table model's file list, from index start up to
 * but not including end, on its own thread.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

final class CacheLoader implements Runnable{
	private int start = 0;
	private int end = 0;
	private DocumentTableModel model;
	public CacheLoader(DocumentTableModel model, int start, int end) {
		this.model = model;
		this.start = start;
		this.end = end;
	}
	
	public final void run() {
		for(int i = start; i < end; i++) {
			// The last slice can run past the list's end, so the loop stops there.
			if(i >= model.files.size()) {
				break;
			}
			File file = (File)model.files.get(i);
			model.cacheFile(file);
		}
	}
}
