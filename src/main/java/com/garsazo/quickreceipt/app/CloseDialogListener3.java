/*
 * Action listener that abandons a DesignFrame: it sets the frame's saved flag to false, runs the
 * frame's close routine, then disposes the window.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener3 implements ActionListener
{
    private DesignFrame owner;

    CloseDialogListener3(final DesignFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        // Cleared first so that close, and anything reading saved afterwards, sees the work as not
        // saved.
        this.owner.saved = false;
        this.owner.close();
        this.owner.dispose();
    }
}
