/*
 * Exit action for the designer. It clears the owner's saved flag before calling closeDesigner,
 * then disposes the designer frame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WindowExitActionListener implements ActionListener {
	WindowExitActionListener(ReceiptDesignFrame paramReceiptDesignFrame) {
		owner = paramReceiptDesignFrame;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		owner.saved = false;
		owner.closeDesigner();
		owner.dispose();
	}

	private ReceiptDesignFrame owner;
}
