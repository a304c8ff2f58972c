/*
 * Renders table cells with striped row colors, a distinct selection color and column alignment. It
 * turns Timestamp values into date-time text and Double values into currency text before the label
 * is filled. One instance serves many cells, so its alignment setting carries over from call to
 * call.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainFrame;

import java.awt.Color;
import java.awt.Component;
import java.sql.Timestamp;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Alternate background color of 2 consecutive rows in JTable using TableCellRenderer.
 */
public final class StripedCellRenderer extends DefaultTableCellRenderer {

    private Color oddBackground;
    private Color oddForeground;
    private Color evenBackground;
    private Color evenForeground;
    private Color selectedBackground;
    private Color selectedForeground;
    private int[] alignments;

    /**
     * A single-element alignments array applies to all columns. A longer one is indexed by column.
     * A null array leaves alignment alone.
     */
    public StripedCellRenderer(int[] alignments) {
        this.oddBackground = AppHelpers.whiteBackground;
        this.oddForeground = AppHelpers.blackBorder;
        this.evenBackground = AppHelpers.whiteButton;
        this.evenForeground = AppHelpers.blackButton;
        this.selectedBackground = AppHelpers.blueDark;
        this.selectedForeground = AppHelpers.whiteLabel;
        this.alignments = alignments;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        if (value instanceof Timestamp) {
            // Uses the application's date format with "  h:m:s" appended, so the time follows the
            // date after two spaces.
            value = ReceiptUtils.formatTimestamp((Timestamp) value, MainFrame.dateFormat + "  h:m:s");
        }

        if (value instanceof Double) {
            try {
                // If formatting throws NumberFormatException, the cell is shown blank.
                value = ReceiptUtils.formatCurrency(((Double) value).doubleValue(), false);
            } catch (NumberFormatException fe) {
                value = "";
            }
        }

        // The converted value is passed on, so the label shows the formatted text and not the raw
        // object.
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Rows 0, 2, 4… get the even colors, and rows 1, 3… the odd ones, counted by view row
        // index.
        if (row % 2 == 0) {
            component.setBackground(evenBackground);
            component.setForeground(evenForeground);
        } else {
            component.setBackground(oddBackground);
            component.setForeground(oddForeground);
        }
        if (alignments != null && alignments.length == 1) {
            setHorizontalAlignment(alignments[0]);
        } else if (alignments != null && alignments.length > column) {
            setHorizontalAlignment(alignments[column]);
        }
        // Applied last so selection colors override the stripe colors.
        if (isSelected) {
            component.setForeground(selectedForeground);
            component.setBackground(selectedBackground);
        }
        return component;
    }
}
