package com.garsazo.quickreceipt.support;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import com.garsazo.quickreceipt.model.Document2;

/**
 * Line item cell renderer with a fixed horizontal alignment. A highlighting renderer shows
 * non-empty cells on the first highlight color unless the row is selected.
 */
public final class HighlightCellRenderer extends DefaultTableCellRenderer {

	private static final Color HIGHLIGHT = ReceiptUtils.hexToColor("#" + Document2.highlightColors[0]);

	private final boolean highlight;

	public HighlightCellRenderer(int alignment) {
		this(alignment, false);
	}

	public HighlightCellRenderer(int alignment, boolean highlight) {
		this.highlight = highlight;
		setHorizontalAlignment(alignment);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			boolean filled = value != null && value.toString().trim().length() > 0;
			component.setBackground(highlight && filled ? HIGHLIGHT : table.getBackground());
			component.setForeground(table.getForeground());
		}
		return component;
	}
}
