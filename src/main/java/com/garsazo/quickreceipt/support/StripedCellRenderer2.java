package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainFrame;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public final class StripedCellRenderer2 extends DefaultTableCellRenderer {
    private Color oddRowBackground = AppHelpers.whiteBackground;

    private Color oddRowForeground = AppHelpers.blackBorder;

    private Color evenRowBackground = AppHelpers.whiteButton;

    private Color evenRowForeground = AppHelpers.blackButton;

    private Color selectedBackground = AppHelpers.blueDark;

    private Color selectedForeground = AppHelpers.whiteLabel;

    private int[] columnAlignments;

    public StripedCellRenderer2(int[] alignments) {
        this.columnAlignments = alignments;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Object valueObject = value;

        if (valueObject == null) {
            // present null as empty string
            valueObject = "";
        }

        if (valueObject instanceof java.sql.Timestamp) {
            // format the timestamp for display
            valueObject = ReceiptUtils.formatTimestamp((java.sql.Timestamp) valueObject, MainFrame.dateFormat);
        }
        if (valueObject instanceof Double) {
            try {
                valueObject = ReceiptUtils.formatCurrency((Double) valueObject, false);
            } catch (NumberFormatException ex) {
                valueObject = "";
            }
        }

        Component cellComponent = super.getTableCellRendererComponent(table, valueObject, isSelected, hasFocus, row, column);

        if (row % 2 == 0) {
            // even numbered rows
            cellComponent.setBackground(evenRowBackground);
            cellComponent.setForeground(evenRowForeground);
        } else {
            // odd numbered rows
            cellComponent.setBackground(oddRowBackground);
            cellComponent.setForeground(oddRowForeground);
        }

        // change the row color(if applicable)
        String hexColor;
        // convert the row to the model's index
        int modelRow = table.convertRowIndexToModel(row);
        // grab the model from the table
        TableModel model = table.getModel();
        // column 10 of the model holds an optional six digit hex row color
        if ((hexColor = (String) model.getValueAt(modelRow, 10)) != null && hexColor.length() == 6) {
            cellComponent.setBackground(ReceiptUtils.hexToColor("#" + hexColor));
        }

        // align column data
        // use one setting for all columns(if single setting)
        if (columnAlignments != null && columnAlignments.length == 1) {
            setHorizontalAlignment(columnAlignments[0]);
        } else if (columnAlignments != null && columnAlignments.length > column) {
            setHorizontalAlignment(columnAlignments[column]);
        }

        // show that row was selected, overriding the alternate colors
        if (isSelected) {
            cellComponent.setBackground(selectedBackground);
            cellComponent.setForeground(selectedForeground);
        }

        return cellComponent;
    }

}// class StripedCellRenderer2
