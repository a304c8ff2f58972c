/*
 * Produces a non-floatable toolbar with a 5/2/5/2 empty border, no painted border and the slate
 * background, after addButtons has filled it. createButton gives subclasses one way to make a
 * button that carries a tool tip and reports to the given listener.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 * Subclasses override addButtons, which build calls before styling. Each call to build adds
 * buttons to the same toolbar instance.
 */
public class ToolBarBuilder
{
	protected JToolBar toolBar = new JToolBar();
	protected Localizer localizer;

	public final JToolBar build(Localizer localizer, ActionListener l)
	{
		this.localizer = localizer;
		addButtons(localizer, l);
		this.toolBar.setFloatable(false);
		this.toolBar.setBorder(new EmptyBorder(5, 2, 5, 2));
		this.toolBar.setBorderPainted(false);
		this.toolBar.setBackground(AppHelpers.slateColor);
		return this.toolBar;
	}

	/**
	 * Adds nothing here, so a plain ToolBarBuilder yields an empty styled toolbar.
	 */
	protected void addButtons(Localizer localizer, ActionListener l)
	{
	}

	protected static ToolBarButton createButton(
		String text, ImageIcon icon, String command, String toolTip, ActionListener l)
	{
		ToolBarButton button = new ToolBarButton(text, command, l, icon);
		button.setToolTipText(toolTip);
		return button;
	}
}
