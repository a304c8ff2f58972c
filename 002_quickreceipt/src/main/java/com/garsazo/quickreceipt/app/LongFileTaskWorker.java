/*
 * Background task that resets progress and done, then runs the whole pass by constructing a
 * LongFileProcessor and returns that object.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.BackgroundTask;

final
class LongFileTaskWorker
extends BackgroundTask {
	LongFileTaskWorker(final LongFileTaskState state) {
		this.state = state;
	}
	
	@Override
	public final Object doInBackground() {
    	this.state.progress = 0;
    	this.state.done     = false;
        return new LongFileProcessor(state);	
    }	    	

	private LongFileTaskState state;
}
