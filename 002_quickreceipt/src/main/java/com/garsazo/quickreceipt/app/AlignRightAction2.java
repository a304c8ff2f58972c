package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that sets the owner's footer alignment to "right" each time the action fires,
 * whatever the event says.
 */
final class AlignRightAction2 implements ActionListener {
	AlignRightAction2(ReceiptDesignFrame paramReceiptDesignFrame) {
		owner = paramReceiptDesignFrame;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		owner.footer.setAlignment("right");
	}

	private ReceiptDesignFrame owner;
}
