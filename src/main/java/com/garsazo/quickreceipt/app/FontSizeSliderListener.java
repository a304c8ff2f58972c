/*
 * Pushes the slider's current value into the owner's header as its logo scale on every slider
 * change, so the header follows each drag step.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FontSizeSliderListener
  implements ChangeListener
{
  private DesignFrame owner;
  private final JSlider slider;
  
  FontSizeSliderListener(DesignFrame owner, JSlider slider)
  {
    this.owner = owner;
    this.slider = slider;
  }
  
  public final void stateChanged(ChangeEvent e)
  {
    owner.header.setLogoScale(slider.getValue());
  }
}
