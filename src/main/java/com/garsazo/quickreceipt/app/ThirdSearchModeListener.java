/*
 * Stores the third search combo's selected index through settings.setBox3 on each item event; a
 * repeat event writes the same index again.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ThirdSearchModeListener implements ItemListener {

    private RefreshTask owner;

    ThirdSearchModeListener(RefreshTask builder) {
        this.owner = builder;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        this.owner.owner.settings.setBox3(this.owner.owner.searchMode3Combo.getSelectedIndex());
    }
}
