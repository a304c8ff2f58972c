/*
 * Pushes the slider's current value into the footer's scale on every change event, including each
 * value passed through while the knob is being dragged.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderChangeListener implements ChangeListener {
	SliderChangeListener(ReceiptDesignFrame paramReceiptDesignFrame,
			JSlider paramJSlider) {
		owner = paramReceiptDesignFrame;
		slider = paramJSlider;
	}

	public final void stateChanged(ChangeEvent paramChangeEvent) {
		owner.footer.setScale(slider.getValue());
	}

	private ReceiptDesignFrame owner;
	private final JSlider slider;
}
