/*
 * Keeps the third search text in settings equal to the field's trimmed text after every insert,
 * remove or attribute change.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ThirdSearchTextListener implements DocumentListener {

    private RefreshTask owner;

    ThirdSearchTextListener(RefreshTask owner) {
        this.owner = owner;
    }

    /**
     * Reads the whole field each time rather than the event's change, so typing " abc " stores
     * "abc".
     */
    private void syncSearchText() {
        this.owner.owner.settings.setTxtBox3(this.owner.owner.searchText3Field.getText().trim());
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        syncSearchText();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        syncSearchText();
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
        syncSearchText();
    }
}
