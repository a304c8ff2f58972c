/*
 * Gives the JPG mail popup item its hover styling. Entering switches to a dark foreground on a
 * light grey fill, and leaving restores the white-on-slate colors the toolbar gave the item when
 * building it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.ToolBarButton;

final class MailJpgHoverListener extends MouseAdapter {
    private final ToolBarButton mBtn;

    /**
     * The toolbar argument is not stored; only the button is kept.
     */
    MailJpgHoverListener(final DocumentToolBar3 tb, final ToolBarButton button) {
        this.mBtn = button;
    }

    @Override
    public final void mouseEntered(final MouseEvent e) {
        this.mBtn.setForeground(AppHelpers.blackTitleBg);
        this.mBtn.setContentAreaFilled(true);
        this.mBtn.setBackground(ReceiptUtils.hexToColor("e0e0e0"));
        this.mBtn.repaint();
    }

    @Override
    public final void mouseExited(final MouseEvent e) {
        this.mBtn.setForeground(AppHelpers.whiteTitle);
        this.mBtn.setBackground(AppHelpers.slateColor);
        this.mBtn.repaint();
    }
}
