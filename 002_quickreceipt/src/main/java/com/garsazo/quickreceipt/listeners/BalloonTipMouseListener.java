/*
 * Shows a balloon tip with fixed text over the given component when it is clicked and removes it
 * when the pointer leaves. The cursor becomes a hand on enter and on click, and returns to the
 * default on exit. The tip is kept in one field, so each listener holds at most one open balloon,
 * and further clicks before an exit do nothing.
 */
package com.garsazo.quickreceipt.listeners;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

import net.java.balloontip.BalloonTip;

/**
 * This class listens to mouse events also for hover.
 * Show a balloon tip (information box) on mouse click.
 * Hide the balloon tip on mouse exit.
 * 
 */
public final class BalloonTipMouseListener implements MouseListener{

	private BalloonTip balloonTip = null;
	private JComponent component;
	private String text;
	
	public BalloonTipMouseListener(JComponent component, String text){
		this.component = component;
		this.text = text;
	}
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		if(balloonTip == null){
			balloonTip = new BalloonTip(this.component, this.text);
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
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		if(balloonTip != null){
			balloonTip.closeBalloon();
			// Clearing the field lets the next click build a fresh tip.
			balloonTip = null;
		}
	}

}
