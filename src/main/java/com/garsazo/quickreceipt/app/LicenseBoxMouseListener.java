/*
 * Mouse listener for the red price note in the license details dialog: a click calls
 * LicenseManager.openOrderPage with "license-box", and hovering toggles a hand cursor on the label
 * itself.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class LicenseBoxMouseListener implements MouseListener {
    /**
     * The dialog argument is ignored, and no state is kept.
     */
    LicenseBoxMouseListener(LicenseDetailsDialog d) {
    }

    public final void mouseClicked(final MouseEvent evt) {
            LicenseManager.openOrderPage("license-box");
    }
    

    public final void mousePressed(final MouseEvent evt) {}
    
    public final void mouseReleased(final MouseEvent evt) {}

    public final void mouseEntered(final MouseEvent evt) {
        final Component c = evt.getComponent();
        c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public final void mouseExited(final MouseEvent evt) {
        final Component c = evt.getComponent();
        c.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
