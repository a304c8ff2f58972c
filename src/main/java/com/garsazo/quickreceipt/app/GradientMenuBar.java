/*
 * A menu bar that paints a horizontal gradient over its own surface, taking the width and the
 * starting color from the builder's menuBar.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JMenuBar;

public final class GradientMenuBar extends JMenuBar {

  private Color gradientColor;

  private MenuBarBuilder parentWindow;

  public GradientMenuBar(MenuBarBuilder builder, Color color) {
    this.gradientColor = Color.WHITE;
    this.parentWindow = builder;
    this.gradientColor = color;
  }

  @Override
  protected final void paintComponent(Graphics g0) {
    super.paintComponent(g0);
    Graphics2D g = (Graphics2D) g0;

    // The gradient spans the last 500 pixels of menuBar's width: at width 1200 it runs from x 700
    // to 1200, and everything left of x 700 is filled with the plain background color.
    g.setPaint(
        new GradientPaint(
            parentWindow.menuBar.getWidth() - 500,
            0.0F,
            parentWindow.menuBar.getBackground(),
            parentWindow.menuBar.getWidth(),
            0.0F,
            gradientColor));

    g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
  }
}
