/*
 * Hand-off between LongFileTaskWorker and LongFileTickListener, like FileTaskState but carrying a
 * long timestamp for the reader; progress and done are volatile because they cross threads.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

import javax.swing.JFrame;

public final
class LongFileTaskState {

	/** Initialize a new task for processing the given files.
	 */
	public LongFileTaskState(final JFrame owner, final File[] files, final long timestamp) {
		this.files     = files;
		this.timestamp = timestamp;
		this.progress  = 0;
		this.done      = false;		
		// files must not be null, since its length fixes total.
		this.total     = this.files.length;
		this.owner     = owner;       
	}

	public final int getTotal() {
		return this.total;
	}

	public final int getProgress() {
		return this.progress;
	}

	public final boolean isDone() {
		return this.done;
	}

	volatile int     progress;
	volatile boolean done;
	private int total;
	File[]  files;
	long    timestamp;
	JFrame owner;
}
