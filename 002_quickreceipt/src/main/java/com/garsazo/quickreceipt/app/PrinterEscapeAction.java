/*
 * Escape-key action bound in PrinterDialog's constructor: disposes the dialog and clears its saved
 * flag, the same outcome as the cancel button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Class for processing ESCAPE key
 */
final class PrinterEscapeAction extends AbstractAction {
    private PrinterDialog owner;

    PrinterEscapeAction(PrinterDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        owner.dispose();
        owner.saved = false;
    }
}
