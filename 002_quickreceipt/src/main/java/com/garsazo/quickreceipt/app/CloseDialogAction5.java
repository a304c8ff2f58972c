/*
 * Swing action that QuickExportDialog binds to the Esc key; it disposes the dialog without saving,
 * as the cancel button does.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Closes the quick export dialog.
 */
final class CloseDialogAction5 extends AbstractAction {
    private QuickExportDialog dialog;

    /**
     * Constructor.
     */
    CloseDialogAction5(QuickExportDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Close dialog.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
}
