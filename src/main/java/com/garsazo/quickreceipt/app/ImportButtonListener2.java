/*
 * Import button handler; all checking and launching happens in startImport, which rejects an empty
 * file path before anything starts.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportButtonListener2 implements ActionListener {

    private ImportDialog2 dialog;

    ImportButtonListener2(ImportDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        dialog.startImport();
    }
}
