/*
 * Background task whose call resets the holder's loaded flag and then runs the parse by
 * constructing a LoadWorker; the work happens in that constructor.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.BackgroundTask;

final class LoadTask extends BackgroundTask {
    private LoadResult holder;

	LoadTask(LoadResult holder) {
		super();
		this.holder = holder;
	 }

	@Override
	public final Object call() {
		//Reset loaded status
		holder.loaded = false;

		//Load
		return new LoadWorker(holder);
	}
}
