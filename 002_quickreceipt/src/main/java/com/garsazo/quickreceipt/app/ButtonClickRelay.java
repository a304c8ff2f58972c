/*
 * Forwards any action to the given button by calling doClick, so that button's own listeners run
 * as if it were pressed; the dialog argument is not kept.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ButtonClickRelay implements ActionListener {
    private final JButton button;

    ButtonClickRelay(ItemListDialog owner, JButton b) {
        button = b;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        button.doClick();
    }
}
