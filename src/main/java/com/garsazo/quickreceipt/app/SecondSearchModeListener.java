/*
 * Stores the second search combo's selected index through settings.setBox2 on each item event; a
 * repeat event writes the same index again.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class SecondSearchModeListener implements ItemListener {

    private RefreshTask owner;

    SecondSearchModeListener(RefreshTask owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        this.owner.owner.settings.setBox2(owner.owner.searchMode2Combo.getSelectedIndex());
    }
}
