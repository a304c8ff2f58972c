package com.garsazo.quickreceipt.app;

import javax.swing.JTable;

/**
 * A ColumnWidthListener2 subclass for the filter results table.
 * Persists column widths to the static 
 * {@link MainFrame#columnWidths} string.
 */
final class FilterTextHandler extends ColumnWidthListener2
{
   /**
    * Constructs a new FilterTextHandler.
    *
    * @param owner              the parent MainFrame
    * @param resultsTable       the filtered results JTable to listen for 
    *                    column width changes
    */
   FilterTextHandler (MainFrame owner, JTable resultsTable)
   {
      // The owner argument is not kept; widths go to a static field instead.
      super(resultsTable);
   }

   /**
    * Stores the encoded column widths string in the static 
    * {@link MainFrame#columnWidths} field.
    *
    * @param columnWidths the encoded column widths
    */
   @Override
   public final void saveWidths (String columnWidths)
   {
      // The field is static, so every instance writes the same field and the last saved widths
      // win.
      MainFrame.columnWidths = columnWidths;
   }
}
