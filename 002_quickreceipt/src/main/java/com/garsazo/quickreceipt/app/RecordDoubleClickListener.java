package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens a qrcode record for editing on double click.
 */
final class RecordDoubleClickListener extends MouseAdapter
{
    private QrcodeListPanel panel;

    /**
     * Constructor.
     */
    RecordDoubleClickListener(QrcodeListPanel panel)
    {
        this.panel = panel;
    }

    /**
     * Action to open record for editing.
     */
    @Override
    public final void mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2) {
            // do not edit empty or null records
            if (this.panel.qrCodes != null
                    && this.panel.qrCodes.length > 0
                    && this.panel.qrCodes[0] != null
                    && this.panel.qrCodes[0].toString().length() > 0) {
                this.panel.editButton.doClick();
            }
        }
    }
}
