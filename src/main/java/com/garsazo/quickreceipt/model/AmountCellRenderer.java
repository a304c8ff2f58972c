/*
 * Swing table cell renderer that shows Double values as currency text through
 * ReceiptUtils.formatCurrency and passes any other value to the default renderer unchanged.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.ReceiptUtils;

import javax.swing.table.DefaultTableCellRenderer;

final class AmountCellRenderer extends DefaultTableCellRenderer {
   //{{{  setValue() method
   @Override
   public final void setValue(Object obj) {
    
      if (obj instanceof Double) {
         obj = ReceiptUtils.formatCurrency(((Double)obj).doubleValue(),true);
      }
      super.setValue(obj);
   } //}}}
}
