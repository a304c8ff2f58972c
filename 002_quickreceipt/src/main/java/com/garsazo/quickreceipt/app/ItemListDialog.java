/*
 * Shows item records in a sortable table inside a modal dialog, either as a plain list or, in
 * select mode, with a search box, a category filter and a button that loads the chosen items. The
 * constructor loads all items from the database. layoutAndShow then builds the window and calls
 * createTablePane, which filters itemRecords by searchText and categoryFilter. createTablePane
 * also builds the table from static layout settings shared by every instance: visible columns,
 * column widths and sort order. refresh reloads and refilters the items and swaps them into the
 * existing table model. saveSize stores the window size in select mode so the next select-mode
 * dialog opens at that size.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import com.garsazo.quickreceipt.report.Category;
import com.garsazo.quickreceipt.report.Item;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.CellRenderer;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.listeners.ScrollPanel;
import com.garsazo.quickreceipt.listeners.SortHeaderRenderer;

public final class ItemListDialog extends JDialog
{
   /**
    * Model column index to sort on. Any value outside 0 to the model's column count, such as the
    * initial -999, means no sort key is set.
    */
   private static int sortColumn = -999;
   /**
    * 1 selects descending order; any other value sorts ascending.
    */
   private static int sortDescending = 0;
   /**
    * Preferred widths as a comma list with one leading separator, for example ",80,40,200";
    * createTablePane drops the first character before splitting. An empty string leaves the
    * default widths.
    */
   public static String columnWidths = "";
   /**
    * Model column indexes to show, with a comma before and after each one so that a lookup of
    * ",1," cannot match part of ",11,". The default shows all seven model columns.
    */
   public static String visibleColumns = ",0,1,2,3,4,5,6,";
   ArrayList searchItems = new ArrayList();
   JFrame owner;
   public JTable table;
   ItemTableModel2 tableModel;
   public ListSelectionModel selectionModel;
   private ItemSelectionListener4 selectionListener;
   Messages messages;
   boolean selectMode;
   String layoutKey;
   public Item selectedItems[];
   public int selectedIndex;
   /**
    * Holds the items currently shown; the filters in createTablePane and refresh replace it with
    * the filtered list.
    */
   public ArrayList itemRecords = new ArrayList();
   public String searchText;
   /**
    * -1 means no category filter; any other value keeps only items with that category id.
    */
   public long categoryFilter = -1;
   JButton loadButton;
   private ActionListener closeListener = new CloseListener3( this );
   private ActionListener loadListener = new AddSelectedItemsListener( this );
   private WindowListener windowListener = new WindowCloseListener2( this );

   public ItemListDialog( JFrame parent, Messages msg )
   {
      this( parent, msg, false, "" );
   }

   public ItemListDialog( JFrame parent, Messages msg, boolean boolSelectMode, String sLayoutKey )
   {
      // Modal dialog; the title is set later in layoutAndShow.
      super( parent, "", true );

      //Set up escape and close (using accelerators)
      JRootPane rootPane = getRootPane();
      // Escape anywhere inside the dialog runs CloseAction4.
      InputMap inputMap = rootPane.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
      inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ), "escape" );
      ActionMap aMap = rootPane.getActionMap();
      aMap.put( "escape", new CloseAction4( this ) );
      // createTablePane later replaces this table with the one it builds.
      table = new ScrollFitTableAlt( this, 0, 5 );
      searchText = "";
      owner = parent;
      messages = msg;
      selectMode = boolSelectMode;
      layoutKey = sLayoutKey;
      addWindowListener( windowListener );

      try
      {
         Connection con = AppUtil.openDatabase();
         try
         {
            // A failed load is only printed, which leaves itemRecords as the empty list it was
            // initialised with.
            itemRecords = Item.list( con );
         }
         finally
         {
            con.close();
         }
      }
      catch( AppException e )
      {
         e.printStackTrace();
      }
      catch( SQLException e )
      {
         e.printStackTrace();
      }
   } //end constructor

   public final void layoutAndShow()
   {
      setTitle( messages.get( "itemFrame.itemList" ) );
      int nWidth = 0;
      int nHeight = 0;

      //Add the search panel
      if( selectMode )
      {
         JPanel searchPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
         searchPanel.setBackground( ReceiptUtils.hexToColor( "#DDDDDD" ) );
         JButton searchButton = new JButton( messages.get( "ccFrame.search" ) );
         searchButton.setIcon( IconLoader.loadIcon( "images/search16.png" ) );
         // This local field shadows the searchText string. It starts with the current search text,
         // and pressing Enter in it clicks the search button through ButtonClickRelay.
         JTextField searchText = new JTextField( 20 );
         searchText.setText( this.searchText );
         searchText.addActionListener( new ButtonClickRelay( this, searchButton ) );
         searchPanel.add( searchText );
         ArrayList categories = new ArrayList();

         try
         {
            Connection con = AppUtil.openDatabase();
            try
            {
               // The saved width and height are read with 0 as the fallback, and the size is
               // applied below only when both come back positive.
               nWidth = ReceiptUtils.loadWindowWidth( con, "ITEM", 0 );
               nHeight = ReceiptUtils.loadWindowHeight( con, "ITEM", 0 );
               // The first combo entry is a synthetic "all" category with id -1, the same value
               // categoryFilter uses for no filtering.
               Category category = new Category();
               category.setId( -1L );
               category.setName( messages.get( "categoryFrame.all" ) );
               categories.add( category );
               categories.addAll( Category.loadAll( con ) );
            }
            finally
            {
               con.close();
            }
         }
         catch( SQLException e )
         {
            e.printStackTrace();
         }
         catch( AppException e )
         {
            e.printStackTrace();
         }

         JComboBox categoryListBox = new JComboBox( new Vector( categories ) );
         searchPanel.add( categoryListBox );
         searchButton.setToolTipText( messages.get( "tip2.searchItem" ) );
         searchButton.addActionListener( new SearchListener2( this, searchText, categoryListBox ) );
         searchPanel.add( searchButton );
         JButton clearCriteriaButton = new JButton( messages.get( "ccFrame.clear" ) );
         clearCriteriaButton.setIcon( IconLoader.loadIcon( "images/searchCancel16.png" ) );
         clearCriteriaButton.setToolTipText( messages.get( "tip2.clearSearch" ) );
         clearCriteriaButton.addActionListener( new ClearSearchListener3( this, searchText, categoryListBox ) );
         searchPanel.add( clearCriteriaButton );
         getContentPane().add( searchPanel, "North" );
      } //end if

      //Add the table pane
      getContentPane().add( createTablePane(), "Center" );

      //Add the button panel
      Container c = getContentPane();
      JPanel closePanel = new JPanel();
      JPanel buttonPanel = new JPanel( new GridLayout( 1, 2, 5, 5 ) );

      //In select mode, offer loading the selection into the document
      if( selectMode )
      {
         loadButton = new JButton( messages.get( "button.loadToDoc" ) );
         loadButton.setIcon( IconLoader.loadIcon( "images/arrowright16.png" ) );
         loadButton.addActionListener( loadListener );
         buttonPanel.add( loadButton );
      } //end if

      JButton closeButton = new JButton( messages.get( "button.close" ) );
      closeButton.setIcon( IconLoader.loadIcon( "images/cancel16.png" ) );
      closeButton.addActionListener( closeListener );
      buttonPanel.add( closeButton );
      closePanel.add( buttonPanel );
      c.add( closePanel, "South" );

      //Pack and show
      pack();

      // The stored size overrides the packed size only in select mode, which is also the only mode
      // in which saveSize writes it.
      if( selectMode && nWidth > 0 && nHeight > 0 )
      {
         setSize( nWidth, nHeight );
      }

      setResizable( true );
      setLocation( (owner.getToolkit().getScreenSize().width / 2 - owner.getWidth() / 2),
            (owner.getToolkit().getScreenSize().height / 2 - owner.getHeight() / 2) );
      // setLocationRelativeTo runs last, so it sets the final position over the centring computed
      // just before.
      setLocationRelativeTo( owner );
      setVisible( true );
   } //end layoutAndShow()

   public final ScrollPanel createTablePane()
   {
      //Filter by search
      if( searchText.length() > 0 )
      {
         // Keeps items whose toString contains searchText, ignoring case; for example "milk"
         // matches an item shown as "Fresh MILK 1L". The result replaces itemRecords, so a later
         // call filters what is left, not the full list.
         ArrayList filteredRecords = new ArrayList();
         Item item;

         for( Iterator i = itemRecords.iterator(); i.hasNext(); )
         {
            item = (Item)i.next();

            if( (item.toString()).toUpperCase().indexOf( searchText.toUpperCase() ) >= 0 )
            {
               filteredRecords.add( item );
            }
         }

         itemRecords = filteredRecords;
      } //end if

      //Filter by category
      if( categoryFilter != -1 )
      {
         // Keeps only items whose category id equals categoryFilter. This runs after the text
         // filter, so an item must pass both.
         ArrayList filteredRecords = new ArrayList();
         Item item;

         for( Iterator i = itemRecords.iterator(); i.hasNext(); )
         {
            item = (Item)i.next();

            if( categoryFilter == -1 || categoryFilter == item.getCategoryId() )
            {
               filteredRecords.add( item );
            }
         }

         itemRecords = filteredRecords;
      } //end if

      //Pack up data in table model format
      tableModel = new ItemTableModel2( messages, itemRecords );
      table.setAutoCreateColumnsFromModel( false );
      table = new ScrollFitTable( this, 0, 5 );
      // Key code 10 is KeyEvent.VK_ENTER, so Enter inside the table runs EditItemAction instead of
      // moving to the next row.
      table.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( 10, 0 ), "Enter" );
      table.getActionMap().put( "Enter", new EditItemAction( this ) );
      table.addKeyListener( new ItemKeyListener( this, table ) );

      //Track column changes only when no layout key is given
      if( layoutKey.length() == 0 )
      {
         table.getColumnModel().addColumnModelListener( new SetPathAction( this, table ) );
      }

      // Columns cannot be dragged, so view order stays model order minus the columns removed
      // below.
      table.getTableHeader().setReorderingAllowed( false );
      table.getTableHeader().setBackground( AppUtil.aquaColor );
      table.getTableHeader().setForeground( AppUtil.blackColor );
      table.setRowHeight( 18 );
      table.setModel( tableModel );
      String visColumns = visibleColumns;
      int nSortColumn = sortColumn;
      javax.swing.SortOrder sortOrder = javax.swing.SortOrder.ASCENDING;

      //Use descending sort if requested
      if( sortDescending == 1 )
      {
         sortOrder = javax.swing.SortOrder.DESCENDING;
      }

      TableColumnModel tcm = table.getColumnModel();
      // Splitting ",0,2,6," gives "", "0", "2" and "6". Empty pieces are skipped, so nVisCount is
      // 3 here.
      String aVisColumns[] = visColumns.split( "," );
      int nVisCount = 0;

      for( int i = 0; i < aVisColumns.length; i++ )
      {
         if( aVisColumns[i].trim().length() != 0 )
         {
            nVisCount++;
         }
      }

      int columnAlignments[] = new int[nVisCount];
      int iNewColumn = columnAlignments.length - 1;

      // Walking from the last column down keeps the view index equal to the model index until that
      // column is handled, so removeColumn(i) hits the right column; the loop also fills
      // columnAlignments from the end. With ",0,2,6," columns 6, 2 and 0 are kept and take slots
      // 2, 1 and 0, while 5, 4, 3 and 1 are removed.
      for( int i = tcm.getColumnCount() - 1; i >= 0; i-- )
      {
         if( visColumns.indexOf( (new StringBuilder()).append( "," ).append( i ).append( "," ).toString() ) < 0 )
         {
            tcm.removeColumn( tcm.getColumn( i ) );
         }
         else
         {
            columnAlignments[iNewColumn--] = ItemTableModel2.columnAlignments[i];
         }
      }

      if( columnWidths.length() > 0 )
      {
         // With ",80,40" the list is "80" and "40". View columns past the end of the list get
         // width 10, and a non-numeric entry throws NumberFormatException out of this method.
         String columnWidthList[] = columnWidths.substring( 1 ).split( "," );

         for( int i = 0; i < tcm.getColumnCount(); i++ )
         {
            TableColumn tc = tcm.getColumn( i );
            int nColumnWidth = 10;

            if( i < columnWidthList.length )
            {
               nColumnWidth = Integer.parseInt( columnWidthList[i] );
            }

            tc.setPreferredWidth( nColumnWidth );
         }
      } //end if ...length()

      //Add listeners
      if( selectMode == true )
      {
         // Mode 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION and is used in both modes;
         // only the mouse handling differs.
         table.setSelectionMode( 2 );
         table.addMouseListener( new DoubleClickListener3( this ) );
      }
      else
      {
         table.setSelectionMode( 2 );
         // Outside select mode the owner is cast to MainFrame, so this mode needs a MainFrame
         // owner.
         table.addMouseListener( new MainFrameMouseListener( (MainFrame)owner ) );
      } //end if

      table.setShowGrid( true );
      table.setGridColor( AppUtil.grayColor );
      table.setRowHeight( ReceiptUtils.scaleForScreen( 20 ) );
      // All three renderers get the alignments collected for the visible columns, in view order.
      table.setDefaultRenderer( Object.class, new CellRenderer( columnAlignments ) );
      table.setDefaultRenderer( Double.class, new CellRenderer( columnAlignments ) );
      table.setDefaultRenderer( Timestamp.class, new CellRenderer( columnAlignments ) );
      table.getTableHeader().setDefaultRenderer( new SortHeaderRenderer( table ) );
      TableRowSorter sorter = new TableRowSorter( table.getModel() );
      table.setRowSorter( sorter );
      ArrayList sortKeys = new ArrayList();
      // Sort keys refer to model columns, so a column removed from the view can still be the sort
      // column.
      if( nSortColumn >= 0 && nSortColumn < table.getModel().getColumnCount() )
      {
         sortKeys.add( new RowSorter.SortKey( nSortColumn, sortOrder ) );
      }
      sorter.setSortKeys( sortKeys );
      // selectionModel and tableModel are set only here. refresh reads both, so layoutAndShow must
      // have run before refresh is called.
      selectionModel = table.getSelectionModel();
      selectionListener = new ItemSelectionListener4( this );
      selectionModel.addListSelectionListener( selectionListener );
      ScrollPanel scrollPanel = new ScrollPanel();
      scrollPanel.getViewport().setBackground( table.getBackground() );
      scrollPanel.getViewport().add( table );

      return scrollPanel;
   } //end createTablePane

   /**
    * Reloads all items, reapplies the text and category filters, and swaps the result into the
    * existing model, so the table, sorter and column layout are kept.
    */
   public final void refresh()
   {
      try
      {
         //Load the item records
         Connection con = AppUtil.openDatabase();
         try
         {
         // Starts from the full list each time, so filters from earlier calls do not build up
         // here.
         itemRecords = Item.list( con );

         //Filter by search
         if( searchText.length() > 0 )
         {
            ArrayList filteredRecords = new ArrayList();
            Item item;

            for( Iterator i = itemRecords.iterator(); i.hasNext(); )
            {
               item = (Item)i.next();

               if( (item.toString()).toUpperCase().indexOf( searchText.toUpperCase() ) >= 0 )
               {
                  filteredRecords.add( item );
               }
            } //end for

            itemRecords = filteredRecords;
         } //end if

         //Filter by category
         if( categoryFilter != -1 )
         {
            ArrayList subRecords = new ArrayList();
            Item item;

            for( Iterator i = itemRecords.iterator(); i.hasNext(); )
            {
               item = (Item)i.next();

               if( categoryFilter == -1 || categoryFilter == item.getCategoryId() )
               {
                  subRecords.add( item );
               }
            } //end for

            itemRecords = subRecords;
         } //end if
         }
         finally
         {
            con.close();
         }
      }
      catch( Exception e )
      {
         // On a failure, itemRecords keeps whatever it held last and is still pushed to the model
         // below.
         e.printStackTrace();
      }

      //Remember the current selection
      int nLastSelection = selectionModel.getMinSelectionIndex();

      //Replace the table data
      tableModel.setItems( itemRecords );
      tableModel.fireTableDataChanged();

      //Restore current index
      if( nLastSelection >= itemRecords.size() )
      {
         // The remembered lowest selected row becomes the lead selection, clamped to the new last
         // row. For example, 10 rows with row 9 selected, refreshed down to 5 rows, moves the lead
         // to row 4; with no selection the index stays -1.
         selectionModel.setLeadSelectionIndex( itemRecords.size() - 1 );
      }
      else
      {
         selectionModel.setLeadSelectionIndex( nLastSelection );
      } //end if
   } //end refresh

   /**
    * Writes the current size under the "ITEM" key only in select mode, matching the read in
    * layoutAndShow.
    */
   final void saveSize()
   {
      if( selectMode == true )
      {
         try
         {
            Connection con = AppUtil.openDatabase();
            try
            {
               ReceiptUtils.saveWindowWidth( con, "ITEM", getWidth() );
               ReceiptUtils.saveWindowHeight( con, "ITEM", getHeight() );
            }
            finally
            {
               con.close();
            }
         }
         catch( SQLException e )
         {
            e.printStackTrace();
         }
      } //end if
   } //end saveSize

   /**
    * These setters change static state, so the new values reach every table built afterwards but
    * not one already built.
    */
   public static void setSortColumn( int c )
   {
      sortColumn = c;
   }

   public static void setSortDescending( int nDescending )
   {
      sortDescending = nDescending;
   }

   public static void setColumnWidths( String s )
   {
      columnWidths = s;
   }

   public static void setVisibleColumns( String s )
   {
      visibleColumns = s;
   }

   public static void setSortOrder( int c, int nDescending )
   {
      sortColumn = c;
      sortDescending = nDescending;
   }
} //end ItemListDialog
