/*
 * Copies the italic toggle button's selected state into a shared TextStyle whenever the button
 * fires.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

final class ItalicToggleListener implements ActionListener {

    private TextStyle options;
    private final JToggleButton toggle;

    ItalicToggleListener(TextStyle options, JToggleButton toggle) {
        this.options = options;
        this.toggle = toggle;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Reads the button state instead of flipping the flag, so the two stay in step.
        options.italic = toggle.isSelected();
    }
}
