/*
 * A panel that fills its whole area with a gradient from the app's primary color to a chosen end
 * color, recomputed from the current size on every paint.
 */
package com.garsazo.quickreceipt.listeners;

import com.garsazo.quickreceipt.app.AppUtil;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Customized Java panel that can be simulate gradient
 * colors
 * 
 */
public final class GradientPanel extends JPanel{

	private Color endColor = Color.RED;
	
	public GradientPanel(Color endColor){
		this.endColor = endColor;
	}
	
	@Override
	protected final void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Graphics2D g2d = (Graphics2D) graphics;
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		int width = this.getWidth();
		int height = this.getHeight();
		
		// The gradient runs from top-centre to bottom-right, so a 400x200 panel goes from (200,0)
		// to (400,200); being acyclic, points beyond either end take that end's color.
		GradientPaint gp = new GradientPaint(width/2, 0, AppUtil.primaryColor, width, height, this.endColor);

		g2d.setPaint(gp);
		
		g2d.fillRect(0, 0, width, height);
	  }
}
