package com.garsazo.quickreceipt.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/* Focus handler to control the auto save timer */
final class FocusHighlightListener implements FocusListener {
	/** Reference to the parent frame */
	private BaseDocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	FocusHighlightListener(BaseDocumentFrame frame) {
		this.frame = frame;
	}
	
	/* Handle focus gain -> stop the timer */
	@Override
	public final void focusGained(FocusEvent e) {
		// Autosave runs only while the component lacks focus. Gaining focus stops the timer and
		// losing focus restarts it.
		frame.autoSaveTimer.stop();
	}
	
	/* Handle focus loss -> start the timer */
	@Override
	public final void focusLost(FocusEvent e) {
		frame.autoSaveTimer.start();
	}
}
