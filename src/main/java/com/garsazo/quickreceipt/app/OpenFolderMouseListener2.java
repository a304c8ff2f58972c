/*
 * Makes a component act like a link: the cursor turns into a hand while the pointer is over it,
 * and a click opens the folder containing the given file with the desktop's default handler.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

/**
 * A {@link MouseListener} invoked to open a folder.
 */

final class OpenFolderMouseListener2 implements MouseListener {
	private final File file;

	/**
	 * Constructor.
	 * 
	 * @param file - the object to be opened
	 */

	OpenFolderMouseListener2(BackupDialog dialog, File file) {
		this.file = file;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// On platforms without Desktop support a click does nothing; an IOException from opening
		// the folder is printed and otherwise ignored.
		if (Desktop.isDesktopSupported()) {
			try {
				// open the parent folder
				Desktop.getDesktop().open(file.getParentFile());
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
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
