package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of the report toolbar's New button: a press shows the menu of the kinds of
 * report that can be created.
 */
final class PopupTriggerListener extends MouseAdapter {
	private MainFrame window;

	PopupTriggerListener(MainFrame window) {
		super();
		this.window = window;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		window.buildReportPopupMenu();
		window.popupMenu.show(event.getComponent(), event.getX(), event.getY());
	}
}
