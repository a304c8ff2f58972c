package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the "-blue" style to whichever view is current when clicked; nothing here switches it
 * back.
 */
final class BlueStyleListener implements ActionListener {
    private ReceiptWindow window;

    /**
     * Create this action.
     */
    BlueStyleListener(ReceiptWindow wnd) {
        this.window = wnd;
    }

    /**
     * Set the blue style in the current view.
     * @param e ActionEvent not used here
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        window.currentView.setStyle("-blue");
    }
}
