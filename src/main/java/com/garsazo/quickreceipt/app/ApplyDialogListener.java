package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button of the design window: saves the layout and closes the window once the save has
 * succeeded. A failed save leaves the window open.
 */
final class ApplyDialogListener implements ActionListener
{
    private DesignFrame owner;

    ApplyDialogListener(final DesignFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        this.owner.save();
        if (this.owner.saved) {
            this.owner.close();
        }
    }
}
