package com.garsazo.quickreceipt.app;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Field listener for a text area so that the document content follows
 * the text area content
 */
final class DocumentTextListener implements DocumentListener {
	/** Reference to the parent frame */
	private BaseDocumentFrame frame;
	
	/** Reference to the text area receiving document listener */
	private final JTextArea textArea;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 * @param textArea	The text area
	 */
	DocumentTextListener(BaseDocumentFrame frame, JTextArea textArea) {
		this.frame = frame;
		this.textArea = textArea;
	}
	
	/* Update internal content */
	@Override
	public final void changedUpdate(DocumentEvent evt) {
		syncField();
	}

	@Override
	public final void insertUpdate(DocumentEvent evt) {
		syncField();
	}

	@Override
	public final void removeUpdate(DocumentEvent evt) {
		syncField();
	}
	
	private void syncField() {
		// Unlike the single-line fields, the notes are stored untrimmed, so leading and trailing
		// spaces and blank lines are kept. Each change replaces the whole notes text.
		frame.document.setComment(textArea.getText());
	}
}
