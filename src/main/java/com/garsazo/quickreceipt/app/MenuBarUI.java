/*
 * Paints the menu bar background from the builder's current colorHex, so a color change shows on
 * the next repaint: flat light gray when colorHex is empty, otherwise a gradient.
 */
package com.garsazo.quickreceipt.app;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicMenuBarUI;

import com.garsazo.quickreceipt.support.ReceiptUtils;

final class MenuBarUI  extends BasicMenuBarUI
{
    private MenuBarBuilder builder;

    MenuBarUI(MenuBarBuilder builder) {
      this.builder = builder; }
    
    public final void paint(Graphics g, JComponent c) { Graphics2D g2d = (Graphics2D)g;
        
        if (builder.colorHex.length() == 0) {
          g2d.setPaint(ReceiptUtils.hexToColor("f2f2f2"));
        }
        else {
          // The gradient spans the rightmost 500 pixels: on an 800-pixel bar it is gray up to x
          // 300 and the full color at 800.
          g2d.setPaint(new GradientPaint(MenuBarUI.this.menuBar.getWidth() - 500, 0.0F, 
            ReceiptUtils.hexToColor("f2f2f2"), 
            MenuBarUI.this.menuBar.getWidth(), 0.0F, 
            ReceiptUtils.hexToColor(builder.colorHex)));
        }
        

        g2d.fillRect(0, 0, c.getWidth(), c.getHeight());
    }
}
