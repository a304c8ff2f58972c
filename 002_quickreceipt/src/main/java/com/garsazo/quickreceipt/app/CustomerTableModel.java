package com.garsazo.quickreceipt.app;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

import com.garsazo.quickreceipt.report.Category2;
import com.garsazo.quickreceipt.report.Customer;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.ColumnSpec;
import com.garsazo.quickreceipt.listeners.Messages;

/**
 * Prepares the customer table.
 * 
 */
@SuppressWarnings("rawtypes")
public final class CustomerTableModel extends AbstractTableModel
{

  /**
   * The columns of the table.
   */
  private ColumnSpec[] columns = null;

  /**
   * The rows of the table.
   */
  private ArrayList rows;

  /**
   * The name of the categories.
   */
  private HashMap categoryNames;

  /**
   * The message bundle.
   */
  private Messages bundle;

  /**
   * The kinds of data that can appear in a column.
   */
  public static int[] columnKinds =
  { 2, 2, 2, 2, 0, 0, 0, 2, 2 };

  /**
   * Creates a new customer table model.
   * 
   * @param r The resource bundles.
   * @param rowz The rows of data for the table.
   */
  public CustomerTableModel( final Messages r, final ArrayList rowz )
  {
    // The list is kept as passed, so later changes by the caller show up in the table.
    rows = rowz;
    bundle = r;
    // Nine columns; columnKinds, getColumnCount() and the cases 0–8 in getValueAt() must all stay
    // in step with this array.
    columns = new ColumnSpec[9];
    columns[0] = new ColumnSpec( bundle.getString( "categoryFrame.category" ), 10,
                                 columnKinds[0] );
    columns[1] = new ColumnSpec( bundle.getString( "customerFrame.billto" ), 100, columnKinds[1] );
    columns[2] = new ColumnSpec( bundle.getString( "customerFrame.billingAddress" ),
                                 100, columnKinds[2] );
    columns[3] = new ColumnSpec( bundle.getString( "customerFrame.shippingAddress" ),
                                 100, columnKinds[3] );
    columns[4] = new ColumnSpec( bundle.getString( "customerFrame.billingTel" ), 100,
                                 columnKinds[4] );
    columns[5] = new ColumnSpec( bundle.getString( "customerFrame.email" ), 100, columnKinds[5] );
    columns[6] = new ColumnSpec( bundle.getString( "customerFrame.billingVat" ), 100,
                                 columnKinds[6] );
    columns[7] = new ColumnSpec( bundle.getString( "customerFrame.remarks" ), 100, columnKinds[7] );
    columns[8] = new ColumnSpec( bundle.getString( "customerFrame.notes" ), 100, columnKinds[8] );
    // build category mapping
    categoryNames = new HashMap();

    // Loaded once here. On failure the empty map stays, so every category cell shows null.
    try
    {
      Connection conn = AppUtil.openDatabase();
      categoryNames = Category2.loadNameMap( conn );
      conn.close();
    }
    catch( AppException e )
    {
    }
    catch( SQLException e )
    {
    }
  }

  // VIEWER ///////////////////////////////////////////////////////////////////

  public final int getRowCount()
  {
    return rows.size();
  }

  /**
   * Returns the column count.
   */
  public final int getColumnCount()
  {
    return columns.length;
  }

  /**
   * Returns the column name at a given column index.
   * 
   * @param col The column index.
   */
  public final String getColumnName( final int col )
  {
    return columns[col].getTitle();
  }

  /**
   * Returns the column class of a given index.
   */
  public final Class getColumnClass( final int c )
  {
    // Every column, including unknown indices, reports String.
    switch( c )
    {

    case 0:

      return String.class;

    case 1:

      return String.class;

    case 2:

      return String.class;

    case 3:

      return String.class;

    case 4:

      return String.class;

    case 5:

      return String.class;

    case 6:

      return String.class;

    case 7:

      return String.class;

    case 8:

      return String.class;

    }
    return String.class;
  }

  /**
   * Returns the value at the specified row and column.
   * 
   * @param row The index of the row.
   * @param col The index of the column.
   */
  public final Object getValueAt( final int row, final int col )
  {
    if( row >= 0 && row < rows.size() )
    {
      Customer p = (Customer)rows.get( row );
      switch( col )
      {
      // -1 returns the whole Customer and 99 returns its id as text. JTable only asks for 0 to
      // getColumnCount()-1, so only direct callers use these.
      case -1:

        return p;

      case 99:

        return "" + p.getId();

      case 0:

        // The lookup key is getCategoryId() boxed by the language, so it must match the key type
        // loadNameMap() uses. A mismatch or an unknown id yields null.
        return (String)categoryNames.get( p.getCategoryId() );

      case 1:

        return p.getBillTo();

      case 2:

        return p.getBillingAddress();

      case 3:

        return p.getShippingAddress();

      case 4:

        return p.getBillingTel();

      case 5:

        return p.getEmail();

      case 6:

        return p.getBillingVat();

      case 7:

        return p.getRemarks();

      case 8:

        return p.getNotes();

      }
    }
    // Unmatched columns and rows outside the checked range read as an empty string.
    return "";
  }

  // MODIFIERS ////////////////////////////////////////////////////////////////

  /**
   * Sets the row of data.
   * 
   * @param r The rows to set.
   */
  public final void setRows( final ArrayList r )
  {
    // rebuild category mapping
    try
    {
      // Names are reloaded before the rows are swapped so renamed or removed categories show
      // current names. On failure the previous map is kept.
      Connection conn = AppUtil.openDatabase();
      categoryNames = Category2.loadNameMap( conn );
      conn.close();
    }
    catch( AppException e )
    {
    }
    catch( SQLException e )
    {
    }
    rows = r;
  }
}
