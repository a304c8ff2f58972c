/*
 * Item listener that mirrors a check box into the DesignFrame's lineItemFullLine flag.
 * ReceiptSaveTask passes that flag to the layout's setTableFlag when it rebuilds the preview.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class FlagDToggleListener implements ItemListener
{
    private DesignFrame owner;
    private final JCheckBox checkBox;

    FlagDToggleListener(final DesignFrame owner,
            final JCheckBox checkBox)
    {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    public final void itemStateChanged(final ItemEvent event)
    {
        // The flag is taken from the box itself rather than from the event's state.
        if (this.checkBox.isSelected() == true) {
            this.owner.lineItemFullLine = true;
        }
        else {
            this.owner.lineItemFullLine = false;
        }
    }
}
