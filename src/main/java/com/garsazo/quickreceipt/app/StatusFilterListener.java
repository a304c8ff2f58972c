/*
 * Stores the id of the status picked in the given combo into settings; choosing all statuses
 * stores -99, and the blank entry stores -1.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import com.garsazo.quickreceipt.model.LookupValue;

final class StatusFilterListener implements ItemListener {
    private RefreshTask owner;
    private final JComboBox  statusBox;

    StatusFilterListener(RefreshTask builder, JComboBox statusCombo) {
        this.owner = builder;
        this.statusBox = statusCombo;
    }

    @Override
    public final void itemStateChanged(final ItemEvent e) {
        LookupValue sel;
        owner.owner.settings.setStatusId((sel = (LookupValue) this.statusBox.getSelectedItem()).getId());
    }
}
