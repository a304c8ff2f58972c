package com.garsazo.quickreceipt.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Forwards focus changes to the frame's focus tracker
 */
final class FocusTrackListener implements FocusListener {
	private DocumentFrameBuilder owner;

	FocusTrackListener(final DocumentFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void focusGained(final FocusEvent e) {
		// Focus gained and focus lost map one to one onto starting and stopping the auto-save timer.
		owner.frame.autoSaveTimer.start();
	}

	@Override
	public final void focusLost(final FocusEvent e) {
		owner.frame.autoSaveTimer.stop();
	}
}
