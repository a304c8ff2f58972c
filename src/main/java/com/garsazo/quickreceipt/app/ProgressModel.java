/*
 * Mutable progress state shared through package fields with ProgressTask and ProgressTicker;
 * progress runs from 0 up to maxProgress, which is 1000.
 */
package com.garsazo.quickreceipt.app;

final class ProgressModel {

	int			maxProgress;
	int			progress = 0;
	boolean		done = false;
	boolean		stopped = false;

	public ProgressModel() {
		maxProgress = 1000;
	}
	
	public final int getProgress() {
		return progress;
	}
	
	public final boolean isDone() {
		return done;
	}
}
