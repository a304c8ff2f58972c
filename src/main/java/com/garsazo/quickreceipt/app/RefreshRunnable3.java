/*
 * Defers the builder frame's startImageLoader call until run; the frame is read from the builder
 * at run time, not at construction.
 */
package com.garsazo.quickreceipt.app;

/**
 * Starts the frame's background task
 */
final class RefreshRunnable3 implements Runnable {
	private DocumentFrameBuilder2 owner;

	RefreshRunnable3(final DocumentFrameBuilder2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.frame.startImageLoader();
	}
}
