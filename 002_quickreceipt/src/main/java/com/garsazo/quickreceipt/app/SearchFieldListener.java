/*
 * Runs a live search as the user types: each insert, removal or attribute change in the field's
 * document passes the whole current text to the owner window's current view. currentView is read
 * at each event, so switching views sends later searches to the new view without registering the
 * listener again.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SearchFieldListener implements DocumentListener {
    private ReceiptWindow owner;
    private final JTextField textField;

    SearchFieldListener(ReceiptWindow rw, JTextField t) {
        owner = rw;
        textField = t;
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        updateSearch();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        updateSearch();
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
        // Attribute changes also trigger a search, with the same unchanged text.
        updateSearch();
    }

    private void updateSearch() {
        owner.currentView.search(textField.getText());
    }

}
