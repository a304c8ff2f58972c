package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LicenseOkListener implements ActionListener {
    private LicenseDetailsDialog dlg = null;

    LicenseOkListener(LicenseDetailsDialog dlg) {
        this.dlg = dlg;
    }

    /**
     * Disposes the dialog, then asks the owner to register. The owner must be an
     * MainFrame, or the cast throws ClassCastException.
     */
    public final void actionPerformed(ActionEvent evt) {
        dlg.dispose();
        MainFrame s = (MainFrame)dlg.owner;
        s.register();
    }
}
