/*
 * Key-bound action for OptionDialog: setting the pane value to its button closes the dialog, and
 * show() maps that button to a result.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

final class OptionButtonAction extends AbstractAction {
	private OptionDialog owner;
	private final JButton button;
	
	OptionButtonAction(OptionDialog owner, JButton button) {
		super();
		this.owner = owner;
		this.button = button;
	}
	
	public final void actionPerformed(ActionEvent actionEvent) {
		this.owner.optionPane.setValue(this.button);
	}
}
