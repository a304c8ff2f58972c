/*
 * Panel that paints its whole area with a diagonal gradient from a fixed slate tone to a
 * caller-chosen color.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public final class GradientPanel extends JPanel {

    private Color gradientColor;

    public GradientPanel(Color color) {
        // The red default is replaced at once by the argument.
        this.gradientColor = Color.RED;
        this.gradientColor = color;
    }

    @Override
    protected final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        int maxX = getWidth();
        int maxY = getHeight();
        // The gradient runs from the top-center point to the bottom-right corner. On a 200×100
        // panel it goes from (100,0) in slate to (200,100) in the given color.
        Paint gradient = new GradientPaint(maxX / 2, 0.0F, AppHelpers.slateColor, maxX, maxY, gradientColor);
        g2d.setPaint(gradient);
        // Filling the full bounds covers whatever the superclass painted.
        g2d.fillRect(0, 0, maxX, maxY);
    }
}
