/*
 * Defers the initializer frame's startCalculation call to whoever runs this Runnable, reading the
 * frame only at run time.
 */
package com.garsazo.quickreceipt.app;

/**
 * Starts the frame's background task
 */
final class RefreshRunnable2 implements Runnable {
	private DocumentFrameInitializer owner;

	RefreshRunnable2(final DocumentFrameInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.frame.startCalculation();
	}
}
