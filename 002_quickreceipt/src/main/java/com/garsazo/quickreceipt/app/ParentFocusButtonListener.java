/*
 * For message dialogs owned by another dialog, moves keyboard focus to the OK button when the
 * window first opens.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

final class ParentFocusButtonListener extends WindowAdapter
{
    private final JButton button;

    ParentFocusButtonListener(MessageDialog dialog, JButton button)
    {
        this.button = button;
    }

    public final void windowOpened(WindowEvent event)
    {
        button.requestFocus();
    }
}
