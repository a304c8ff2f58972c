package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener for search field changes.
 */
final class SearchFieldListener3 implements DocumentListener {
	
	private RefreshTask panel;
	
	/**
	 * Creates a new search field listener.
	 *
	 * @param panel the events panel
	 */
	SearchFieldListener3(RefreshTask panel) {
                this.panel = panel;
        }
	
	/** Update search text on insert. */
	public final void insertUpdate(DocumentEvent e) {
		panel.frame.settings.setSearchText(panel.frame.searchField.getText().trim());
	}
	
	/** Update search text on remove. */
	public final void removeUpdate(DocumentEvent e) {
		panel.frame.settings.setSearchText(panel.frame.searchField.getText().trim());
	}
	
	/** Update search text on change. */
	public final void changedUpdate(DocumentEvent e) {
		panel.frame.settings.setSearchText(panel.frame.searchField.getText().trim());
	}
}
