/*
 * Ends the JVM with exit status zero whenever its action fires; the launcher passed to the
 * constructor is not kept.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FallbackRetryAction implements ActionListener {
	FallbackRetryAction(MainLauncher launcher) {
	}	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Attempt to close the application.
		System.exit(0);
	}
}
