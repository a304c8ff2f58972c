/*
 * Wraps the frame's startBackgroundTask in a Runnable, so it can be handed to code that takes one.
 */
package com.garsazo.quickreceipt.app;

/**
 * Starts the frame's background task
 */
final class RefreshRunnable implements Runnable {
	private DocumentFrameBuilder owner;

	RefreshRunnable(final DocumentFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.frame.startBackgroundTask();
	}
}
