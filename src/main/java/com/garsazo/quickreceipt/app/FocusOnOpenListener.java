/*
 * When the window it is registered on first opens, gives keyboard focus to the stored button. The
 * dialog argument is not kept.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

final class FocusOnOpenListener extends WindowAdapter {
	private final JButton button;
	FocusOnOpenListener(RecycleNoticeDialog dv, JButton button) {
		this.button = button;
	}
	@Override
	public final void windowOpened(WindowEvent e) {
		button.requestFocus();
	}
}
