/*
 * Handles the single button of a fallback dialog. It walks up from the button to the first
 * enclosing JDialog and disposes it, then opens a StartWorkspaceDialog over a new frame listing
 * the launcher's other databases.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import com.garsazo.quickreceipt.support.Localizer;

final class FallbackExitAction implements ActionListener {

	private	MainLauncher	launcher;

	FallbackExitAction(MainLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The only button.
		JButton button = (JButton) e.getSource();
		// Close the enclosing dialog.
		Container container = button.getParent();

		// The walk stops at the root container; if no JDialog is found, nothing is disposed, but
		// the workspace dialog still opens.
		while (container.getParent() != null) {
			container = container.getParent();

			if (container instanceof JDialog) {
				((JDialog) container).dispose();
				break;
			}
		}
		StartWorkspaceDialog dialog = new StartWorkspaceDialog(new JFrame(), new Localizer(), launcher.otherDatabases);
		dialog.showDialog();

	}
}
