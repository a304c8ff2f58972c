/*
 * Action handler that switches the host window's current view to the theme identified by the
 * suffix "-yellow".
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ThemeYellowListener implements ActionListener {
    private ReceiptWindow host;
	
    ThemeYellowListener(final ReceiptWindow host) {
        this.host = host;
    }
    
    public final void actionPerformed(final ActionEvent arg0) {
        this.host.currentView.setTheme("-yellow");
    }
}
