/*
 * Button handler that sets the owner's footer alignment to "center" each time the action fires,
 * whatever the event says.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlignCenterAction2 implements ActionListener {
	AlignCenterAction2(ReceiptDesignFrame paramReceiptDesignFrame) {
		owner = paramReceiptDesignFrame;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		owner.footer.setAlignment("center");
	}

	private ReceiptDesignFrame owner;
}
