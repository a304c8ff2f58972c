/*
 * Table header renderer that adds a sort arrow after each header's text. The table's own header
 * renderer, captured at construction, still builds a component for every header cell. When that
 * component is a JLabel, it is replaced by a fresh opaque label carrying the text, app colours, a
 * grey matte border and the delegate's preferred size. The arrow comes from the row sorter's first
 * sort key through getSortOrder2.
 */
package com.garsazo.quickreceipt.listeners;

import com.garsazo.quickreceipt.app.AppUtil;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableCellRenderer;

final public class SortHeaderRenderer extends DefaultTableCellRenderer {

    private DefaultTableCellRenderer headerRenderer;

    public SortHeaderRenderer(JTable table) {
        // The default renderer is read once here, so this must happen before this object is
        // installed as the header's default renderer, or it would delegate to itself. A renderer
        // that is not a DefaultTableCellRenderer throws ClassCastException.
        headerRenderer = (DefaultTableCellRenderer)
                table.getTableHeader().getDefaultRenderer();
    }

    public final Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

        final Component c = headerRenderer.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);

        if (c instanceof JLabel) {
            JLabel label = (JLabel)c;
            JLabel label2 = new JLabel();
            // If column 2 holds the primary ascending key, a header "Qty" renders as " Qty ▲".
            // With no sorter, or another primary column, it is plain " Qty".
            if (getSortOrder2(table, column) == SortOrder.ASCENDING){
                label2.setText(" " + value + " ▲");
            } else if (getSortOrder2(table, column) == SortOrder.DESCENDING){
                label2.setText(" " + value + " ▼");
            } else {
                label2.setText(" " + value);
            }
            label2.setBackground(AppUtil.aquaColor);
            label2.setForeground(AppUtil.blackColor);
            label2.setIcon(null);
            // Every header gets a one-pixel bottom line, and only the last column has no
            // right-hand line.
            if (column == table.getColumnCount()-1){
                label2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
            } else {
                label2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, Color.LIGHT_GRAY));
            }
            label2.setOpaque(true);
            // Copying the delegate's preferred size keeps the header's measured height rather than
            // one computed from the new label.
            label2.setPreferredSize(  label.getPreferredSize() );
            return label2;
        } else {
            return c;
        }
    }

    // Returns the order of the primary sort key if it is on the given view column
    private static SortOrder getSortOrder2(
            final JTable table,
            final int columnIndex) {
        if (table == null || table.getRowSorter() == null) {
            return null;
        }

        final List<? extends RowSorter.SortKey> sortKeys
            = table.getRowSorter().getSortKeys();

        if (sortKeys.size() > 0) {
            // Sort keys hold model indices, so the view column is converted before comparing. Only
            // the first key counts, so secondary sort columns show no arrow.
            if (sortKeys.get(0).getColumn() ==
                table.convertColumnIndexToModel(columnIndex)) {
                return sortKeys.get(0).getSortOrder();
            } else {
                return null;
            }
        }

        return null;
    }

}
