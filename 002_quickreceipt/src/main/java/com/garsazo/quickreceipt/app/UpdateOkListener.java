/*
 * Mouse handler that lets the OK image label close the release-notes dialog: a click disposes it,
 * and hovering swaps the cursor so the image behaves as a button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class UpdateOkListener implements MouseListener {
    private UpdateDialog2 dlg;
    
    UpdateOkListener(final UpdateDialog2 dlg) {
        this.dlg = dlg;
    }
    
    @Override
    public final void mouseClicked(final MouseEvent e) {
        this.dlg.dispose();
    }
    
    @Override
    public final void mousePressed(final MouseEvent e) {
    }
    
    @Override
    public final void mouseReleased(final MouseEvent e) {
    }
    
    @Override
    public final void mouseEntered(final MouseEvent e) {
        // Cursor type 12 is HAND_CURSOR; the 0 used below is DEFAULT_CURSOR.
        e.getComponent().setCursor(Cursor.getPredefinedCursor(12));
    }
    
    @Override
    public final void mouseExited(final MouseEvent e) {
        e.getComponent().setCursor(Cursor.getPredefinedCursor(0));
    }
}
