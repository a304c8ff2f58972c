package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button listener of a message dialog shown without one: the button only closes the
 * dialog.
 */
final class NoOpActionListener implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent e) {
	}
}
