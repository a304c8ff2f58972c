/*
 * Gives keyboard focus to the dialog's OK button once the window first opens, so keyboard input
 * goes straight to that button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

final class FocusButtonOnOpenListener extends WindowAdapter
{
    private final JButton button;

    FocusButtonOnOpenListener(MessageDialog dialog, JButton button)
    {
        this.button = button;
    }

    public final void windowOpened(WindowEvent event)
    {
        button.requestFocus();
    }
}
