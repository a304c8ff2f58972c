/*
 * Renders table column headers as opaque turquoise labels that show a triangle after the title for
 * the column the table is sorted by. The label keeps the preferred size of the table's own header
 * renderer, which is captured in the constructor and called for every cell. Sort direction is read
 * from the first key of the table's RowSorter only, so any secondary sort keys get no arrow.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This is a custom JTable sort table header renderer.
 */
public final class SortHeaderRenderer extends DefaultTableCellRenderer {
	private DefaultTableCellRenderer headerRenderer;
	
	public SortHeaderRenderer(JTable table) {
		// The renderer installed on the header when this object is built is kept; the cast fails
		// if that renderer is not a DefaultTableCellRenderer.
		this.headerRenderer = (DefaultTableCellRenderer)table.getTableHeader().getDefaultRenderer();
	}
	
    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	// The original renderer is still called so its label size can be copied; components that
    	// are not labels are returned as they are.
    	Component header = this.headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    	if (header instanceof JLabel) {
            JLabel original = (JLabel)header;
            JLabel label = new JLabel();
            // Up-pointing triangle for ascending, down-pointing for descending; with no matching
            // sort key only the title is shown, with a leading space.
            if (getColumnSortOrder(table, column) == SortOrder.ASCENDING) {
                label.setText(" " + value + " " + "\u25B2");
            }
            else if (getColumnSortOrder(table, column) == SortOrder.DESCENDING) {
                label.setText(" " + value + " " + "\u25BC");
            }
            else {
                label.setText(" " + value);
            }
            label.setBackground(AppHelpers.turquoiseAlt);
            label.setForeground(AppHelpers.blackText);
            label.setIcon(null);
            //set cell border
            if ((column == table.getColumnCount() - 1)) {
            	label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
            } else {
            	label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.LIGHT_GRAY));
            }
            label.setOpaque(true);
            // Copying the preferred size stops the added arrow from changing the header height.
            label.setPreferredSize(original.getPreferredSize());
            return label;
    	}
        return header;
    }

    private static SortOrder getColumnSortOrder(JTable table, int column) {
        if ((table == null) || table.getRowSorter() == null) {
            return null;
        }
        List<? extends RowSorter.SortKey> sortKeys = table.getRowSorter().getSortKeys();
        SortOrder sortOrder = null;
        // Sort keys use model column indices, so the view column is converted before the
        // comparison; only the primary key is checked.
        if ((sortKeys.size() > 0) && (sortKeys.get(0).getColumn() == table.convertColumnIndexToModel(column))) {
            sortOrder = sortKeys.get(0).getSortOrder();
        }
        return sortOrder;
    }
}
