package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of the recycle bin table: the right button shows the recycle context menu.
 * Documents in the recycle bin are not opened by a double click.
 */
final class RecycleMouseListener extends MouseAdapter {
	private MainFrame window;

	RecycleMouseListener(MainFrame window) {
		super();
		this.window = window;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		onPressed(event);
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		onPressed(event);
	}

	private void onPressed(MouseEvent event) {
		if (event.getButton() == MouseEvent.BUTTON3 && event.isPopupTrigger()) {
			window.buildContextMenu(true);
			window.popupMenu.show(event.getComponent(), event.getX(), event.getY());
		}
	}
}
