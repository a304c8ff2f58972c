package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import com.garsazo.quickreceipt.model.LineItemField;

/**
 * Tells the linked line item field whether it is enabled,
 * following the check state of the check box.
 */
final class CheckBoxStateSaveListener implements ItemListener
{
    private final JCheckBox checkBox;
    private final LineItemField flagModel;

    CheckBoxStateSaveListener(
            final DesignFrame owner,
            final JCheckBox checkBox,
            final LineItemField flagModel)
    {
        this.checkBox = checkBox;
        this.flagModel = flagModel;
    }

    public final void itemStateChanged(final ItemEvent event)
    {
        // The enable flag is passed as the strings "true" or "false". It follows isSelected rather
        // than the event's own state.
        if (this.checkBox.isSelected() == true) {
            this.flagModel.setEnable("true");
        }
        else {
            this.flagModel.setEnable("false");
        }
    }
}
