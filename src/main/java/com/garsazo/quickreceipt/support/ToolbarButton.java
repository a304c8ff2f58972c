/*
 * Toolbar button with text trailing its icon, content left-aligned, 8- and 5-pixel empty padding,
 * no keyboard focus and an opaque null background.
 */
package com.garsazo.quickreceipt.support;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public final class ToolbarButton extends JButton {

	public ToolbarButton() {

		this.setAlignmentX(RIGHT_ALIGNMENT);
		this.setHorizontalTextPosition(SwingConstants.TRAILING);
		this.setVerticalTextPosition(SwingConstants.CENTER);
		this.setHorizontalAlignment(SwingConstants.LEFT);
		// This second call replaces the RIGHT_ALIGNMENT set above, so the button centers in a
		// BoxLayout.
		this.setAlignmentX(CENTER_ALIGNMENT);
		this.setBorder(BorderFactory.createEmptyBorder(8, 5, 8, 5));
		this.setFocusable(false);
		this.setOpaque(true);
		this.setBackground(null);

	}

}
