/*
 * Opens an AccountDialog for a new, empty Receipt, owned by the panel's owner and frame, and
 * reloads the sales list only when the dialog reports that it saved.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.Receipt;

final class RunExportAction implements ActionListener {

    private SalesListPanel dialog;

    RunExportAction(SalesListPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        AccountDialog dlg;
        (dlg = new AccountDialog(this.dialog.owner, this.dialog.frame,
                this.dialog.owner.messages, new Receipt())).buildAndShow();
        if (dlg.isSaved()) {
            this.dialog.reload();
        }
    }
}
