/*
 * Mouse listener that makes a component in the backup dialog act as a link to a folder. A click
 * opens the directory containing the given file in the system file manager, and hovering shows a
 * hand pointer.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

final class OpenFolderMouseListener implements MouseListener {
	private final File file;

	OpenFolderMouseListener(RegularBackupDialog dialog, File file) {
		this.file = file;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// On platforms without Desktop support a click does nothing, and an IOException from the
		// open call is only printed.
		if (Desktop.isDesktopSupported()) {
			try {
				Desktop desktop = Desktop.getDesktop();
				desktop.open(file.getParentFile());
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public final void mousePressed(MouseEvent e) {
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		// The hand cursor shows while the pointer is over the component, and mouseExited restores
		// the default.
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
