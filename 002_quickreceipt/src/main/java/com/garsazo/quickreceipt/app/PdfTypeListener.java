package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Selects PDF as output type.
 */
final class PdfTypeListener implements ItemListener
{
    private QuickExportDialog dialog;

    /**
     * Constructor.
     */
    PdfTypeListener(QuickExportDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Callback to set output type.
     */
    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        // This also runs on deselection; the value stays correct only because the newly selected
        // button's event comes last.
        this.dialog.outputType = "PDF";
    }
}
