/*
 * Item listener that mirrors a check box into the DesignFrame's showCustomerRemarks flag.
 * ReceiptSaveTask passes that flag as the sixth display option to setDisplayOptions when it
 * rebuilds the preview.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class FlagJToggleListener implements ItemListener
{
    private DesignFrame owner;
    private final JCheckBox checkBox;

    FlagJToggleListener(
            final DesignFrame owner,
            final JCheckBox checkBox)
    {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    public final void itemStateChanged(final ItemEvent event)
    {
        // The flag is taken from the box itself rather than from the event's state.
        if (this.checkBox.isSelected() == true) {
            this.owner.showCustomerRemarks = true;
        }
        else {
            this.owner.showCustomerRemarks = false;
        }
    }
}
