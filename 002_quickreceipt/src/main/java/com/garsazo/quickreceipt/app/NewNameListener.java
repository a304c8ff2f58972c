package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Selects a new file name for existing files.
 */
final class NewNameListener implements ItemListener
{
    private QuickExportDialog dialog;

    /**
     * Constructor.
     */
    NewNameListener(QuickExportDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Callback to set overwrite property.
     */
    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        // This also runs on deselection; the value stays correct only because the newly selected
        // button's event comes last.
        this.dialog.overwrite = "false";
    }
}
