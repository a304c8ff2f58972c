/*
 * Gives the given button keyboard focus when the listened window first opens, making it the
 * initial focus target.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

final class ButtonFocusWindowListener extends WindowAdapter {
    private final JButton button;

    ButtonFocusWindowListener(AboutDialog aboutDialog, JButton button) {
        super();
        this.button = button;
    }

    @Override
    public final void windowOpened(WindowEvent we) {
        this.button.requestFocus();
    }
}
