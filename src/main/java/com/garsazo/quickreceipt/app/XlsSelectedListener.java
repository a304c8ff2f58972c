/*
 * Sets the dialog's pending output type to "XLS" on any item change of its radio button; nothing
 * is stored until Save.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class XlsSelectedListener implements ItemListener {

    private QuickExportDialog dialog;

    XlsSelectedListener(QuickExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        this.dialog.outputType = "XLS";
    }
}
