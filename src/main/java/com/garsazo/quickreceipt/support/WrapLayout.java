/*
 * Places a container's components two to a row: even indexes go in the first column and odd ones
 * in the second, with GAP pixels around and between cells. layoutSize adds the widest component of
 * each column to the row heights to give the preferred or minimum size. layoutContainer always
 * uses preferred sizes and starts the second column after the widest first-column component.
 */
package com.garsazo.quickreceipt.support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * The dialogs' form layout (002 names it FormLayout): the components, in the order they are added,
 * fill rows of two cells, a label and its field. The first column is as wide as its widest
 * component; every component keeps its preferred size and sits centred in the height of its row.
 */
public class WrapLayout implements LayoutManager {
	/**
	 * Pixels at each outer edge, between the two columns and between rows, so a size holds three
	 * horizontal gaps and two vertical ones besides the gaps between rows.
	 */
	private static final int GAP = 5;

	public WrapLayout() {
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			int[] widths = new int[2];
			int height = 0;
			// Two components per row; an odd last component makes a row with only a first cell.
			for (int i = 0; i < target.getComponentCount(); i += 2) {
				int rowHeight = 0;
				for (int c = 0; c < 2 && i + c < target.getComponentCount(); c++) {
					Dimension d = size(target.getComponent(i + c), preferred);
					widths[c] = Math.max(widths[c], d.width);
					rowHeight = Math.max(rowHeight, d.height);
				}
				// A row whose components are all hidden has height 0 and adds no gap. Example:
				// rows 20 and 24 high give 20 + 5 + 24 = 49, and 59 once the two outer gaps are
				// added.
				if (rowHeight > 0) {
					height += (height > 0 ? GAP : 0) + rowHeight;
				}
			}
			Insets insets = target.getInsets();
			return new Dimension(insets.left + insets.right + widths[0] + widths[1] + GAP * 3,
					insets.top + insets.bottom + height + GAP * 2);
		}
	}

	private static Dimension size(Component component, boolean preferred) {
		if (!component.isVisible()) {
			return new Dimension(0, 0);
		}
		return preferred ? component.getPreferredSize() : component.getMinimumSize();
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int labelWidth = 0;
			for (int i = 0; i < target.getComponentCount(); i += 2) {
				labelWidth = Math.max(labelWidth, size(target.getComponent(i), true).width);
			}
			int y = insets.top + GAP;
			for (int i = 0; i < target.getComponentCount(); i += 2) {
				int rowHeight = 0;
				for (int c = 0; c < 2 && i + c < target.getComponentCount(); c++) {
					rowHeight = Math.max(rowHeight, size(target.getComponent(i + c), true).height);
				}
				if (rowHeight == 0) {
					continue;
				}
				for (int c = 0; c < 2 && i + c < target.getComponentCount(); c++) {
					Component component = target.getComponent(i + c);
					Dimension d = size(component, true);
					int x = insets.left + GAP + (c == 0 ? 0 : labelWidth + GAP);
					// The centring offset floors: a 20-high field in a 25-high row sits 2 below
					// the row top.
					component.setBounds(x, y + (rowHeight - d.height) / 2, d.width, d.height);
				}
				y += rowHeight + GAP;
			}
		}
	}
}
