package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs the tendered field's verifier to commit its value
 */
final class FeeVerifier implements ActionListener {
	private DocumentFrameInitializer owner;

	FeeVerifier(final DocumentFrameInitializer owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Calls the verifier directly so the action commits the tendered value without a focus
		// change. The result is ignored; bad input leaves the field showing zero.
		owner.frame.feeField.getInputVerifier().verify(owner.frame.feeField);
	}
}
