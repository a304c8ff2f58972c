/*
 * Toolbar button with its text under the icon and no painted background or border. It draws its
 * own translucent rounded highlight when pressed or hovered. The constructor wires the command and
 * listener and fixes the size; paintComponent adds the highlight beneath the default icon and
 * text.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.border.SoftBevelBorder;

public final class ToolBarButton extends JButton implements MouseListener
{
	private Border pressedBorder = new SoftBevelBorder(SoftBevelBorder.LOWERED);

	public ToolBarButton(String text, String command, ActionListener l, ImageIcon icon)
	{
		super(icon);

		setActionCommand(command);
		setToolTipText(null);
		addActionListener(l);
		setFocusPainted(false);
		setText(text);

		setForeground(AppHelpers.whiteTitle);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setOpaque(false);
		setRolloverEnabled(true);
		super.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		
		setVerticalTextPosition(AbstractButton.BOTTOM);
		setHorizontalTextPosition(AbstractButton.CENTER);
		
		// make sure the button is big enough for our content
		Dimension dim = super.getPreferredSize();
		// Uses at least 80 by 60, otherwise content plus padding. For example, preferred 100x70
		// becomes 120x75 and 40x30 becomes 80x60. Minimum, preferred and maximum are set equal, so
		// layouts cannot resize the button.
		int w = Math.max(80, dim.width + 20);
		int h = Math.max(60, dim.height + 5);

		Dimension buttonDim = new Dimension(w, h);
		setPreferredSize(buttonDim);
		setMinimumSize(buttonDim);
		setMaximumSize(buttonDim);
	    }

	    public final Border getBorder()
	    {
	        return super.getBorder();
	    }

	    public final Insets getInsets()
	    {
	     return super.getInsets();
	    }

	    public final float getAlignmentY()
	    {
	        // Centres the button vertically in box layouts such as a toolbar's.
	        return 0.5F;
	    }
	    
	    protected final void paintComponent(Graphics g)
	    {
	    	// Draws on a copy so the antialiasing hint does not carry into super.paintComponent.
	    	// The pressed fill is more opaque than the hover fill.
	    	Graphics2D g2d = (Graphics2D)g.create();
	    	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	        
	    	if (getModel().isPressed())
	    	{
	    		g2d.setColor(new Color(200,200,200,200));
	    		g2d.fillRoundRect(2, 2, getWidth() - 4, getHeight() - 4,10,10);
	    		
	    	}  else if (getModel().isRollover())
	    	{
	    		g2d.setColor(new Color(220,220,220,150));
	    		g2d.fillRoundRect(2, 2, getWidth() - 4, getHeight() - 4, 10, 10);
	    	}
	    	
	    	g2d.dispose();
	        super.paintComponent(g);
	    }

	    /**
	     * Switches to the lowered bevel border; no other mouse callback changes it back.
	     */
	    public final void mousePressed(MouseEvent e)
	    {
		setBorder(this.pressedBorder);
	    }

	    public final void mouseReleased(MouseEvent e)
	    {
	    }

	    public final void mouseEntered(MouseEvent e)
	    {
	    }

	    public final void mouseExited(MouseEvent e)
	    {
	    }

	    public final void mouseClicked(MouseEvent e)
	    {
	    }
}
