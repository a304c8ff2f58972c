/*
 * Swing table model whose first column reports String, second and third report Double and any
 * other reports Object, and whose cells all refuse editing.
 */
package com.garsazo.quickreceipt.model;

import javax.swing.table.DefaultTableModel;

final class ItemTableModel extends DefaultTableModel {
   //{{{  ItemTableModel constructor
   /**
    * Constructor.
    */
   ItemTableModel(Object[] headers, int rows) {
      // Starts with the given headers and no rows.
      super(headers,0);
   } //}}}
   
   //{{{  isCellEditable() method
   /**
    * Make all cells uneditable.
    */
   @Override
   public final boolean isCellEditable(int row, int col) {

      // With false for every cell JTable opens no editor, so rows change only through model calls
      // such as addRow.
      return false;
   } //}}}
   
   //{{{  getColumnClass() method
   /**
    * Returns the column class.
    */
   @Override
   public final Class getColumnClass(int col) {
      switch(col) {
         case 0: {
            return String.class;
         }
         case 1:
         case 2: {
            return Double.class;
         }
         default: {
            return Object.class;
         }
      } 
   } //}}}
}
