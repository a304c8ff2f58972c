package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the quick export dialog without saving.
 */
final class CancelDialogListener implements ActionListener
{
    private QuickExportDialog dialog;

    /**
     * Constructor.
     */
    CancelDialogListener(QuickExportDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Close dialog.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Same as Escape: closes without saving, and MainFrame globals keep their previous values.
        this.dialog.dispose();
    }
}
