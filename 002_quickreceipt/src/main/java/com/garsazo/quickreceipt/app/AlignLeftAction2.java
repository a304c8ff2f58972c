package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that sets the owner's footer alignment to "left" each time the action fires,
 * whatever the event says.
 */
final class AlignLeftAction2 implements ActionListener {
	AlignLeftAction2(ReceiptDesignFrame paramReceiptDesignFrame) {
		owner = paramReceiptDesignFrame;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		owner.footer.setAlignment("left");
	}

	private ReceiptDesignFrame owner;
}
