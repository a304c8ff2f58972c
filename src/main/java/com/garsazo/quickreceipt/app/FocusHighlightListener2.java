package com.garsazo.quickreceipt.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Runs the frame's change timer while the notes area has focus
 */
final class FocusHighlightListener2 implements FocusListener {
	private DocumentFrameInitializer owner;

	FocusHighlightListener2(final DocumentFrameInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void focusGained(final FocusEvent e) {
		// Focus gained starts and focus lost stops the timer.
		owner.frame.autoSaveTimer.start();
	}

	@Override
	public final void focusLost(final FocusEvent e) {
		owner.frame.autoSaveTimer.stop();
	}
}
