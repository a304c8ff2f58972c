/*
 * Save button handler: runs the dialog's save and, only if it succeeds, shows an information
 * message built from the restart text, then disposes the dialog; otherwise the dialog stays open.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.listeners.IconLoader;

/**
 * Saves the zoom preferences to the database.
 */
final class SaveActionListener implements ActionListener {

	private ZoomPreferencesDialog dialog;

	SaveActionListener(ZoomPreferencesDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		dialog.save();
		// saved becomes true only at the end of a save that threw no exception.
		if (dialog.saved == true) {
			String[] info = {dialog.resources.get("zoomFrame.restart")};

			MessageDialog infoDialog = new MessageDialog(dialog.parentFrame,
				dialog.resources, dialog.resources.get("zoomFrame.zoom"),
				dialog.resources.get("zoomFrame.zoom"), info, null,
				IconLoader.loadIcon("images/info32.png"));

			infoDialog.setVisible(true);
			dialog.dispose();
		}
	}

}
