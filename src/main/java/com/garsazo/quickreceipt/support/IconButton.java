/*
 * Button set up in one of two ways: the no-argument form gives macOS a black line border around 10
 * and 20 pixel padding and paints it opaque, while the icon form makes a compact, unfocusable tool
 * button with a tooltip and action listener.
 */
package com.garsazo.quickreceipt.support;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import com.garsazo.quickreceipt.app.MainFrame;

public class IconButton extends JButton {

    public IconButton() {
        super();
		// On other platforms the no-argument form keeps the look and feel's own border.
		if (ReceiptUtils.isMac()) {
            LineBorder colorBorder = new LineBorder(Color.BLACK);
            EmptyBorder emptyBorder = new EmptyBorder(10,20,10,20);

            setBorder(new CompoundBorder(colorBorder, emptyBorder));
            setOpaque(true);
            setBorderPainted(true);
        }
    }
    
    public IconButton(ImageIcon aIcon, String tip, ActionListener action, boolean flat) {
        super.setIcon(aIcon);
        super.setToolTipText(tip);
        super.addActionListener(action);
        // This size is only a starting value; a layout manager may resize the button to its
        // preferred size.
        super.setSize(20, 20);
        super.setFocusable(false);
        super.setFocusPainted(false);
        // Margins are zeroed only when the theme is neither FLAT nor DARK; a null MainFrame.theme
        // throws NullPointerException here.
        if (!MainFrame.theme.equals("FLAT") && !MainFrame.theme.equals("DARK")) {
            super.setMargin(new Insets(0,0,0,0));
        }
    }
}
