/*
 * Makes a status bar component clickable. A click either opens a request discount dialog or opens
 * the order page tagged "status-bar", depending on the openDialog flag fixed at construction, and
 * the cursor shows a hand while the pointer is over it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class StatusBarMouseListener implements MouseListener {
    private MainFrame frame;
    private final boolean openDialog;

    StatusBarMouseListener(MainFrame frame, boolean openDialog) {
        this.frame = frame;
        this.openDialog = openDialog;
    }

    @Override
    public final void mouseClicked(MouseEvent me) {
        // The dialog path creates a new dialog on every click.
        if (this.openDialog) {
            final RequestDiscountDialog requestDialog = new RequestDiscountDialog(this.frame, this.frame.messages);
            requestDialog.showDialog();
        } else {
            LicenseManager.openOrderPage("status-bar");
        }
    }

    @Override
    public final void mousePressed(MouseEvent me) {
    }

    @Override
    public final void mouseReleased(MouseEvent me) {
    }

    @Override
    public final void mouseEntered(MouseEvent me) {
        // The hand cursor marks the component as clickable. mouseExited sets the default cursor.
        me.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public final void mouseExited(MouseEvent me) {
        me.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
