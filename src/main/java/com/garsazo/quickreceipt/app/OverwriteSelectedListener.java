/*
 * Sets the dialog's pending overwrite flag to the string "true" on any item change of its radio
 * button; nothing is stored until Save.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class OverwriteSelectedListener implements ItemListener {

    private QuickExportDialog dialog;

    OverwriteSelectedListener(QuickExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        this.dialog.overwriteFlag = "true";
    }
}
