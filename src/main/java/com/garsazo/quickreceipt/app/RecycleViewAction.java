package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import com.garsazo.quickreceipt.model.AppPaths;

/**
 * The main window's "RECYCLE_BIN" action: shows the documents in the recycle folder, as the
 * sidebar button does.
 */
final class RecycleViewAction extends AbstractAction {
	private MainFrame frame;

	RecycleViewAction(MainFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		MainFrame.currentView = "RECYCLE_BIN";
		frame.showFolder(new File(AppPaths.getDirectory("recycle")), "", true);
	}
}
