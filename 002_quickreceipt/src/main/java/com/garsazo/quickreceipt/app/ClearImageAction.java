/*
 * Removes the footer image. It marks the image as changed on the owner, empties the image path
 * field, and turns the picker button from a thumbnail back into its localized "add image" text and
 * tooltip.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ClearImageAction implements ActionListener {
	ClearImageAction(ReceiptDesignFrame paramReceiptDesignFrame,
			JButton paramJButton) {
		owner = paramReceiptDesignFrame;
		button = paramJButton;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		owner.footerImageChanged = true;
		owner.footerImageField.setText("");
		button.setIcon(null);
		button.setText(owner.messages.getString("footerFrame.clickAddImage"));
		button.setToolTipText(owner.messages.getString("footerFrame.clickAddImage"));
	}

	private ReceiptDesignFrame owner;
	private final JButton button;
}
