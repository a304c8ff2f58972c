/*
 * Sets the shared TextStyle's alignment to "right" whenever the bound control fires an action
 * event.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RightAlignListener implements ActionListener {

    private TextStyle options;

    RightAlignListener(TextStyle options) {
        this.options = options;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        options.alignment = "right";
    }
}
