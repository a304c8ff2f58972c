/*
 * Mirrors the list's current selection into the panel, which the delete, update and double-click
 * listeners read later. qrCodes receives the selected QrCode values in list order. selectedIndex
 * receives the lowest selected index, or -1 when nothing is selected. With nothing selected,
 * qrCodes becomes an empty array rather than null.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.report.QrCode;

/**
 * Keeps track of the selected qrcode records.
 */
final class RecordSelectionListener implements ListSelectionListener
{
    private QrcodeListPanel panel;

    /**
     * Constructor.
     */
    RecordSelectionListener(QrcodeListPanel panel)
    {
        this.panel = panel;
    }

    /**
     * User selected qrcode.
     */
    @Override
    public final void valueChanged(ListSelectionEvent e)
    {
        // The array is rebuilt on every selection event, replacing the previous one.
        this.panel.qrCodes = new QrCode[this.panel.list.getSelectedValuesList().toArray().length];
        for (int i = 0; i < this.panel.list.getSelectedValuesList().toArray().length; i++) {
            this.panel.qrCodes[i] = (QrCode) this.panel.list.getSelectedValuesList().toArray()[i];
        }
        this.panel.selectedIndex = this.panel.list.getSelectedIndex();
    }
}
