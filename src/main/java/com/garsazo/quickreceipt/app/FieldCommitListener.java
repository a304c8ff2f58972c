/*
 * Calls the input verifier installed on ruleField8 when the action fires, so its value is
 * committed without a focus change; the boolean result is ignored.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the shipping field's verifier to commit its value
 */
final class FieldCommitListener implements ActionListener {
	private DocumentFrameBuilder owner;

	FieldCommitListener(final DocumentFrameBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		owner.frame.ruleField8.getInputVerifier().verify(owner.frame.ruleField8);
	}
}
