/*
 * Cancel-button handler for the printer dialog: clears its saved flag and disposes it, so whoever
 * opened the modal dialog sees nothing saved.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click on cancel button
 */
final class PrinterCancelListener implements ActionListener {
    private PrinterDialog owner;

    PrinterCancelListener(PrinterDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.saved = false;
        owner.dispose();
    }
}
