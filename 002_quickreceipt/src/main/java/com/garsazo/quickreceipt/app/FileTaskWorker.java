/*
 * Background task whose doInBackground resets progress and done, then runs the whole pass by
 * constructing a FileProcessor and returns that object.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.BackgroundTask;

final
class FileTaskWorker
extends BackgroundTask {
	FileTaskWorker(final FileTaskState state) {
		this.state = state;
	}
	
	@Override
	public final Object doInBackground() {
    	this.state.progress = 0;
    	this.state.done     = false;
        return new FileProcessor(state);	
    }	    	

	private FileTaskState state;
}
