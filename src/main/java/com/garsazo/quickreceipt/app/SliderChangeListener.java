/*
 * Change listener that copies the slider's current integer value into the footer's logo scale on
 * every change, including the values fired while the knob is still being dragged.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Passes the slider value to the footer.
 */
final class SliderChangeListener implements ChangeListener
{
    private DesignFrame owner;
    private final JSlider slider;

    SliderChangeListener(final DesignFrame owner,
            final JSlider slider)
    {
        this.owner = owner;
        this.slider = slider;
    }

    public final void stateChanged(final ChangeEvent event)
    {
        // The value is read from the slider itself, not from the event, so the footer always holds
        // the slider's current value.
        this.owner.footer.setLogoScale(this.slider.getValue());
    }
}
