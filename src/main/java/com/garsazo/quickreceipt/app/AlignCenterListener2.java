/*
 * Action listener bound to a DesignFrame. Each action event writes the string "center" into the
 * frame's footer logo alignment, whatever the event's source.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sets the footer alignment to the center.
 */
final class AlignCenterListener2 implements ActionListener
{
    private DesignFrame owner;

    AlignCenterListener2(final DesignFrame owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent event)
    {
        // The footer object is read from the owner at click time, so a footer replaced on the
        // frame later still gets the value.
        this.owner.footer.setLogoAlign("center");
    }
}
