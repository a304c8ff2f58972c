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
     * A one-element array aligns every column. A longer array is indexed by view column. A null
     * array leaves alignment untouched.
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
    public final Component getTableCellRendererComponent(JTable jtable, Object obj, boolean isSelected, boolean hasFocus, int i, int j) {

        // Values are turned into display strings before the superclass renders them.
        if (obj instanceof Timestamp) {
            obj = ReceiptUtils.formatTimestamp((Timestamp) obj, MainFrame.dateFormat + "  h:m:s");
        }

        if (obj instanceof Double) {
            try {
                obj = ReceiptUtils.formatCurrency(((Double) obj).doubleValue(), false);
            } catch (NumberFormatException fe) {
                // A formatting failure shows an empty cell instead of breaking the paint.
                obj = "";
            }
        }

        Component component = super.getTableCellRendererComponent(jtable, obj, isSelected, hasFocus, i, j);
        // Parity of the view row index: row 0 gets the even colors.
        if (i % 2 == 0) {
            component.setBackground(evenBackground);
            component.setForeground(evenForeground);
        } else {
            component.setBackground(oddBackground);
            component.setForeground(oddForeground);
        }
        // The renderer instance is reused for every cell, so a column beyond the array keeps the
        // alignment last set on it.
        if (alignments != null && alignments.length == 1) {
            setHorizontalAlignment(alignments[0]);
        } else if (alignments != null && alignments.length > j) {
            setHorizontalAlignment(alignments[j]);
        }
        // Applied after striping so that selection colors always win.
        if (isSelected) {
            component.setForeground(selectedForeground);
            component.setBackground(selectedBackground);
        }
        return component;
    }
}
