/*
 * Guide button handler: it saves the welcome choice and disposes the dialog through saveAndClose,
 * then queues creation of the guide frame on the event thread.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class WelcomeGuideListener implements ActionListener {

	private WelcomeDialog wDialog;

	WelcomeGuideListener(WelcomeDialog w) {
		wDialog = w;
	}

	public final void actionPerformed(ActionEvent evt) {
		wDialog.saveAndClose();
		SwingUtilities.invokeLater(() -> {
			GuideFrame guideFrame = new GuideFrame(wDialog.messages);
			guideFrame.buildUi();
		});
	}
}
