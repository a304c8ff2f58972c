/*
 * Save-button handler: asks the printer dialog to store its selection and disposes the dialog only
 * if savePrinter left the saved flag set.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click on save button
 */
final class PrinterSaveListener implements ActionListener {
    private PrinterDialog owner;

    PrinterSaveListener(PrinterDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.savePrinter();
        if (owner.saved) {
            owner.dispose();
        }
    }
}
