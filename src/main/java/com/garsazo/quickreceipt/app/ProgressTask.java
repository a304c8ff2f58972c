/*
 * Resets the shared ProgressModel, then in doInBackground runs a ProgressTicker, whose constructor
 * advances progress until done, and returns that ticker.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.BackgroundTask;

final class ProgressTask extends BackgroundTask {
	private ProgressModel		state;
	ProgressTask(ProgressModel bean) {
		this.state = bean;
	}
	@Override
	public final Object doInBackground() {
		state.progress = 0;
		state.done = false;
		state.stopped = false;
		return(new ProgressTicker(state));
	}	
}
