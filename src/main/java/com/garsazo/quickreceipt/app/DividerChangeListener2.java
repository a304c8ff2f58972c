/*
 * On each property change it receives, records the split pane's current divider location in
 * MainLauncher.splitPanePks, then resizes the owner frame's preview on a new thread.
 */
package com.garsazo.quickreceipt.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/**
 * Stores the divider location and resizes the preview to match
 */
final class DividerChangeListener2 implements PropertyChangeListener {
	private DocumentFrameBuilder2 owner;
	private final JSplitPane splitPane;

	DividerChangeListener2(final DocumentFrameBuilder2 owner, final JSplitPane splitPane) {
		this.owner = owner;
		this.splitPane = splitPane;
	}

	@Override
	public final void propertyChange(final PropertyChangeEvent event) {
		MainLauncher.splitPanePks = splitPane.getDividerLocation();
		// Each event starts a fresh thread, so a drag that fires many events starts many resizes.
		final ImageResizeThread thread = new ImageResizeThread(owner.frame);
		thread.start();
	}
}
