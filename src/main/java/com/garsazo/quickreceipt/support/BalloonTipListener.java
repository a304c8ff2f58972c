/*
 * Mouse listener that shows a hand cursor over a component and, on click, opens a balloon tip with
 * fixed text anchored to that component. Leaving the component restores the default cursor and
 * closes the balloon. The balloon field is set on click and cleared on exit, so repeated clicks
 * while hovering reuse one balloon instead of stacking new ones.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

import net.java.balloontip.BalloonTip;

public final class BalloonTipListener implements MouseListener {

	private JComponent component = null;
	private String text = "";
	/**
	 * Non-null only between a click and the next mouse exit.
	 */
	private BalloonTip balloon = null;

	public BalloonTipListener(JComponent component, String text) {
		this.component = component;
		this.text = text;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		e.getComponent().setCursor(
				Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		if (this.balloon == null) {
			this.balloon = new BalloonTip(this.component, this.text,
					AppHelpers.balloonStyle, true);
		}
	}

	@Override
	public final void mousePressed(MouseEvent e) {
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		e.getComponent().setCursor(
				Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		e.getComponent().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (this.balloon != null) {
			this.balloon.closeBalloon();
			this.balloon = null;
		}
	}

}
