/*
 * Requests keyboard focus for the stored button when the watched window is first opened, so that
 * button starts out focused.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

final class FocusOnOpenListener extends WindowAdapter
{
    private final JButton button;
    FocusOnOpenListener(final AboutDialog dialog,final JButton button)
    {
        super();
        this.button=button;
    }
    public final void windowOpened(final WindowEvent event)
    {
        this.button.requestFocus();
    }
}
