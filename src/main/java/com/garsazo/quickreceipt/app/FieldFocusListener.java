package com.garsazo.quickreceipt.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Runs the frame's change timer while the notes area has focus
 */
final class FieldFocusListener implements FocusListener {
	private DocumentFrameBuilder2 owner;

	FieldFocusListener(final DocumentFrameBuilder2 owner) {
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
