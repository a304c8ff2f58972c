/*
 * Bound to Escape in the backup dialog; it closes the dialog and clears confirmed, so the caller
 * sees the backup as cancelled.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BackupEscapeAction extends AbstractAction
{
    private BackupDialog dialog;

    BackupEscapeAction(BackupDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.dispose();
        dialog.confirmed = false;
    }
}
