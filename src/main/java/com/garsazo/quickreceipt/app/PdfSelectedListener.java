/*
 * Sets the dialog's pending output type to "PDF" on any item change of its radio button; nothing
 * is stored until Save.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PdfSelectedListener implements ItemListener {

    private QuickExportDialog dialog;

    PdfSelectedListener(QuickExportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        this.dialog.outputType = "PDF";
    }
}
