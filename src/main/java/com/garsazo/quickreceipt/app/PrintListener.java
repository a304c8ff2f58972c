/*
 * Action listener that prints the preview layout matching the DesignFrame's document type. It asks
 * ReceiptUtils for a printer job, then hands one of the frame's layout objects to
 * PrintSender.printPages. Those objects are the ones ReceiptSaveTask rebuilds on each save.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;

import javax.print.PrintException;

import com.garsazo.quickreceipt.model.PrintSender;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class PrintListener implements ActionListener
{
    private DesignFrame owner;

    PrintListener(final DesignFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        // A null job means the click prints nothing.
        final PrinterJob printerJob = ReceiptUtils.createPrinterJob();
        if (printerJob != null) {
            try {
                // print the model that matches the current document type
                PrintSender printEngine;
                printEngine = new PrintSender();
                // Lowercased, so "INV", "Inv" and "inv" all select the same layout.
                final String lowerCaseType = this.owner.documentType.toLowerCase();
                if (lowerCaseType instanceof String) {
                    final String type = lowerCaseType;
                    // Each case value is the hashCode of the string its equals check tests, and
                    // the equals call rules out another string with the same hash. Any type other
                    // than inv, pks or rec prints nothing.
                    switch (type.hashCode()) {
                        case 104433:
                            if (type.equals("inv") == true) {
                                PrintSender.printPages(
                                        this.owner.receiptLayout,
                                        printerJob);
                            }
                            break;
                        case 111064:
                            if (type.equals("pks") == true) {
                                PrintSender.printPages(
                                        this.owner.lineItemLayout,
                                        printerJob);
                            }
                            break;
                        case 112784:
                            if (type.equals("rec") == true) {
                                PrintSender.printPages(
                                        this.owner.linesRenderer,
                                        printerJob);
                            }
                            break;
                    }
                }
            }
            catch (final PrintException ex) {
                // A print failure is only written to standard error, and the click ends there.
                ex.printStackTrace();
                return;
            }
        }
    }
}
