/*
 * Presents a list of Item records as seven table columns: category name, id, brand, description,
 * spec, unit and price. Column headers come from the Messages bundle. Category ids are turned into
 * names through a map loaded from the database when the model is built and again whenever setItems
 * swaps in new rows. The row list is held, not copied, so the owning dialog and the model share
 * it.
 */
package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.garsazo.quickreceipt.report.Category;
import com.garsazo.quickreceipt.report.DoubleValue;
import com.garsazo.quickreceipt.report.Item;
import com.garsazo.quickreceipt.report.LongValue;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.ColumnSpec;
import com.garsazo.quickreceipt.listeners.Messages;

public final class ItemTableModel2 extends AbstractTableModel
{
   private ArrayList rows;
   private HashMap categoryNames;
   private Messages messages;
   /**
    * Alignment for each model column, indexed the same way as columns. ItemListDialog copies
    * entries from it for the columns it keeps visible.
    */
   public static int[] columnAlignments =
                        {
      SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT,
      SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT

   };
   private ColumnSpec columns[] = null;

   public ItemTableModel2( Messages msg, ArrayList itemRecords )
   {
      rows = itemRecords;
      messages = msg;

      columns = new ColumnSpec[7];
      columns[0] = new ColumnSpec( messages.get( "categoryFrame.category" ), 10, columnAlignments[0] );
      columns[1] = new ColumnSpec( messages.get( "itemFrame.id" ), 10, columnAlignments[1] );
      columns[2] = new ColumnSpec( messages.get( "itemFrame.brand" ), 10, columnAlignments[2] );
      columns[3] = new ColumnSpec( messages.get( "itemFrame.description" ), 100, columnAlignments[3] );
      columns[4] = new ColumnSpec( messages.get( "itemFrame.spec" ), 100, columnAlignments[4] );
      columns[5] = new ColumnSpec( messages.get( "itemFrame.unit" ), 100, columnAlignments[5] );
      columns[6] = new ColumnSpec( messages.get( "itemFrame.price" ), 100, columnAlignments[6] );

      //Load the category record to memory
      categoryNames = new HashMap();

      try
      {
         Connection con = AppUtil.openDatabase();
         try
         {
            // If loading fails, the errors are swallowed and the map stays empty, so the category
            // column gives null for every row.
            categoryNames = Category.loadNameMap( con );
         }
         finally
         {
            con.close();
         }
      }
      catch( AppException e )
      {}
      catch( SQLException e )
      {}
   } //end constructor

   public final int getRowCount()
   {
      return rows.size();
   } //end getRowCount

   public final int getColumnCount()
   {
      return columns.length;
   } //end getColumnCount

   public final String getColumnName( int col )
   {
      return columns[col].getName();
   } //end getColumnName

   /**
    * Column 1 reports LongValue and column 6 reports DoubleValue, matching the wrapper objects
    * getValueAt builds, so JTable picks renderers and the sorter compares values by one type per
    * column.
    */
   public final Class getColumnClass( int col )
   {
      switch( col )
      {
         case 0:
            return String.class;
         case 1:
            return LongValue.class;
         case 2:
            return String.class;
         case 3:
            return String.class;
         case 4:
            return String.class;
         case 5:
            return String.class;
         case 6:
            return DoubleValue.class;
      } //end switch

      return String.class;
   } //end getColumnClass

   public final Object getValueAt( int row, int col )
   {
      if( row >= 0 && row <= rows.size() )
      {
         Item item = (Item)rows.get( row );

         switch( col )
         {
            default:
               return "";

            case 0:
               // Looks up the name by the item's category id boxed as a Long; an id missing from
               // the map gives null.
               return (String)categoryNames.get( (Long)item.getCategoryId() );
            case 1:
               try
               {
                  long nValue;

                  // An id text such as "1234" becomes LongValue(1234). Text that is not a long,
                  // such as "A-12", gives a LongValue of 0 that carries the original text.
                  nValue = Long.parseLong( item.getItemIdText() );
                  return new LongValue( nValue );
               }
               catch( NumberFormatException e )
               {
                  LongValue nValue = new LongValue( 0 );
                  nValue.setText( item.getItemIdText() );
                  return nValue;
               }
            case 2:
               return item.getBrand();
            case 3:
               return item.getDescription();
            case 4:
               return item.getSpec();
            case 5:
               return item.getUnit();
            case 6:
               try
               {
                  double nPrice;

                  // An unparsable price text still returns a DoubleValue, built from 0 and reset,
                  // so every cell in this column has the class getColumnClass reports.
                  nPrice = Double.parseDouble( item.getPriceText() );
                  return new DoubleValue( nPrice );
               }
               catch( NumberFormatException e )
               {
                  DoubleValue nPrice = new DoubleValue( 0 );
                  nPrice.reset();

                  return nPrice;
               }
            // Columns 9 and -1 lie outside the seven reported columns, so only direct getValueAt
            // calls reach them: 9 gives the item's row number as text, and -1 gives the Item
            // itself.
            case 9:
               return (new StringBuilder()).append( item.getRowNumber() ).toString();
            case -1:
               return item;
         } //end switch
      }
      else
      {
         return "";
      } //end if
   } //end getValueAt

   /**
    * Replaces the row list after first reloading the category name map, so categories added or
    * renamed since construction show up. If the reload fails, the previous map is kept. The caller
    * must fire a table change event afterwards, as ItemListDialog.refresh does.
    */
   public final void setItems( ArrayList i )
   {
      //reload categories
      try
      {
         Connection con = AppUtil.openDatabase();

         try
         {
            categoryNames = Category.loadNameMap( con );
         }
         finally
         {
            con.close();
         }
      }
      catch( SQLException e )
      {}
      catch( AppException e )
      {}

      rows = i;
   } //end setItems
} //end ItemTableModel2
