/*
 * Transparent panel that paints its background color as a rounded rectangle, with the corner arc
 * diameter given to the constructor.
 */
package com.garsazo.quickreceipt.support;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public final class RoundedPanel extends JPanel {

	private int arc = 50;

	public RoundedPanel(int size) {
		
		arc = size;
		
		// Non-opaque, so the parent shows through the corners outside the arc.
		setOpaque(false);

	}

	@Override
	protected final void paintComponent(Graphics g) {

		super.paintComponent(g);

		// Painting uses a copy of the Graphics, so the antialiasing and color changes do not reach
		// other painting; the copy is disposed afterwards.
		Graphics2D g2 = (Graphics2D) g.create();

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(getBackground());

		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, arc, arc);

		g2.dispose();

	}

}
