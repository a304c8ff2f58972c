/*
 * A menu bar whose background is painted as a horizontal gradient that ends at the right edge in
 * the colour MenuBuilder passes in.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JMenuBar;

public final class GradientMenuBar extends JMenuBar
{

	private Color gradientColor;
    private MenuBuilder owner;

	public GradientMenuBar(MenuBuilder menuBuilder, Color color1)
	{
		super();
		gradientColor = Color.WHITE;
        owner = menuBuilder;
		gradientColor = color1;
	}

	@Override
	protected final void paintComponent(Graphics g1)
	{
		super.paintComponent(g1);
		Graphics2D graphics2d1;
		(graphics2d1 = (Graphics2D)g1).setPaint(new GradientPaint(owner.menuBar.getWidth() - 500, 0.0F, owner.menuBar.getBackground(), owner.menuBar.getWidth(), 0.0F, gradientColor));
		graphics2d1.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
	}
}
