/*
 * Table cell renderer that shows Double cell values as amounts formatted by
 * ReceiptUtils.formatAmount and passes any other value through unchanged.
 */
package com.garsazo.quickreceipt.report;

import com.garsazo.quickreceipt.listeners.ReceiptUtils;

import javax.swing.table.DefaultTableCellRenderer;

final class CurrencyCellRenderer
        extends DefaultTableCellRenderer {

    CurrencyCellRenderer(SalesDashboard dashboard) {}

    @Override
    public final void setValue(Object value) {
        if (value instanceof Double)
            value = ReceiptUtils
                    .formatAmount(((Double)value).doubleValue(), true);
        super.setValue(value);
    }
}
