/*
 * Sets the shared TextStyle's alignment to "left" whenever the bound control fires an action
 * event.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LeftAlignListener implements ActionListener {

    private TextStyle options;

    LeftAlignListener(TextStyle options) {
        this.options = options;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        options.alignment = "left";
    }
}
