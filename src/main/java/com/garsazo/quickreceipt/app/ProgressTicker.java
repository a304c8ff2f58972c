/*
 * The constructor blocks, adding a random 0 to 499 to progress every half second until maxProgress
 * is reached; it then clamps progress and marks the model done.
 */
package com.garsazo.quickreceipt.app;

final class ProgressTicker {
	ProgressTicker(ProgressModel state) {
		while (!state.done) {
			try {
				Thread.sleep(500);
				state.progress += Math.random() * 500;
				
				if (state.progress >= state.maxProgress) {
					state.done = true;
					state.progress = state.maxProgress;
				}
			} catch (InterruptedException e) {
			}
		}
	}
}
