package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Selects Excel as output type.
 */
final class ExcelTypeListener implements ItemListener
{
    private QuickExportDialog dialog;

    /**
     * Constructor.
     */
    ExcelTypeListener(QuickExportDialog dialog)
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
        this.dialog.outputType = "XLS";
    }
}
