/*
 * Builds the category management panel: a list showing Category2 objects and a toolbar with add,
 * edit and remove buttons, each wired to a listener that holds this panel. The listeners share
 * state through package-private fields: categories is the backing data, selectedCategories and
 * selectedIndex are filled by the selection listener, and editButton is clicked on a double-click.
 * After construction, createToolbar and createListPanel produce the visible parts. reload re-reads
 * every category from the database and refills the list, and the add, edit and remove listeners
 * call it after their changes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

import com.garsazo.quickreceipt.report.Category2;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ScrollPanel;

/**
 * Panel listing the categories, with buttons to add, edit and remove them.
 */
final class CategoryPanel extends JPanel
{
   /**
    * The category list.
    */
   final JList categoryList = new JList();
   
   /**
    * The edit category button.
    */
   JButton editButton;
   
   /**
    * The selected categories.
    */
   Category2[] selectedCategories;
   
   /**
    * The selected index.
    */
   int selectedIndex;
   
   /**
    * The list of categories. 
    */
   ArrayList categories;
   
   /**
    * The item vector for {@link #categoryList}
    */ 
   private Vector listItems;
   
   // CONSTRUCTOR //////////////////////////////////////////////////////////////
   
   CategoryListDialog context;
   
   /**
    * Creates a new category panel.
    */
   CategoryPanel(CategoryListDialog context,
                 JFrame frame,
                 ArrayList categories)
   {
      super();
      this.context = context;
      // -1 follows the JList convention for no selection, so nothing counts as selected until the
      // selection listener runs.
      selectedIndex = -1;
      // Created here so reload can clear and refill it even before createListPanel has run.
      listItems = new Vector();
      this.frame = frame;
      this.categories = categories;
      // Built in the constructor rather than in createToolbar because the mouse listener clicks
      // this same instance; it only becomes visible once createToolbar adds it.
      editButton = new JButton(IconLoader.loadIcon("images/writeDocument24.png"));
   }
   
   /**
    * Creates a new panel displaying the action buttons for 
    * {@link #categoryList}
    */
   final JPanel createToolbar()
   {
      //PANEL	
      JPanel actionBarPanel = new JPanel();
      // PAGE_AXIS stacks the message panel above the button row.
      actionBarPanel.setLayout(new BoxLayout(actionBarPanel, BoxLayout.PAGE_AXIS));
      JPanel bottomPanel = AppUtil.createMessagePanel(
               "textMesg.category", null);
      actionBarPanel.add(bottomPanel);
      // TRAILING alignment pushes the buttons to the end of the row, which is the right side in
      // left-to-right locales.
      JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
      //ADD BUTTON
      JButton addCategoryButton = 
         new JButton(IconLoader.loadIcon("images/more24.png"));
      addCategoryButton.setToolTipText(
               context.translator.getString("tip.addCategory"));
      addCategoryButton.setSize(20, 20);
      // Zero insets let the button shrink to the size of its icon.
      addCategoryButton.setMargin(new Insets(0, 0, 0, 0));
      addCategoryButton.addActionListener(new AddCategoryListener(this));
      actionPanel.add(addCategoryButton);
      editButton.setToolTipText(context.translator.getString("tip.editCategory"));
      editButton.setSize(20, 20);
      editButton.setMargin(new Insets(0, 0, 0, 0));
      // The edit action goes through the button, so a double-click and a button press run the same
      // listener.
      editButton.addActionListener(new EditCategoryListener(this));
      actionPanel.add(editButton);
      JButton removeCategoryButton = new JButton(
            IconLoader.loadIcon("images/less24.png"));
      removeCategoryButton.setToolTipText(
               context.translator.getString("tip.removeCategory"));
      removeCategoryButton.setSize(20, 20);
      removeCategoryButton.setMargin(new Insets(0, 0, 0, 0));
      removeCategoryButton.addActionListener(new RemoveCategoryListener(this));
      actionPanel.add(removeCategoryButton);
      actionBarPanel.add(actionPanel);
      return actionBarPanel;
   }
   
   /**
    * Creates a scroll panel displaying the category list.
    */
   final ScrollPanel createListPanel()
   {
      // A fresh Vector is built on each call, so earlier list contents are dropped; the cast fails
      // with ClassCastException if categories holds anything other than Category2.
      listItems = new Vector();
      Iterator i = categories.iterator();
      while(i.hasNext())
      {
         listItems.add((Category2)i.next());
      }
      // The default JList renderer shows each item's toString, so a Category2 is displayed as its
      // toString text.
      categoryList.setListData(listItems);
      // A fixed width of 300 keeps the list from measuring every item to size its cells.
      categoryList.setFixedCellWidth(300);
      categoryList.setBackground(AppUtil.surfaceColor);
      // Each call to this method registers another selection listener and mouse listener on the
      // same list.
      categoryList.addListSelectionListener(new CategorySelectionListener(
               this));
      categoryList.addMouseListener(new CategoryMouseListener(this));
      ScrollPanel result = new ScrollPanel(categoryList);
      // The width of 350 leaves room beyond the 300-wide cells, for example for a vertical scroll
      // bar.
      result.setPreferredSize(new Dimension(350, 400));
      return result;
   }
   
   /**
    * Reloads the category list. 
    */
   final void reload()
   {
      try
      {
         // The inner finally closes the connection even when loadAll throws; the outer catches
         // also cover a failure while closing.
         Connection conn = AppUtil.openDatabase();
         try
         {
            categories = Category2.loadAll(conn);
         }
         finally
         {
            conn.close();
         }
      }
      catch(AppException e)
      {
         // On failure, categories keeps its previous contents, and the code below refills the list
         // from that old data.
         e.printStackTrace();
      }
      catch(SQLException e)
      {
         e.printStackTrace();
      }
      // The existing Vector is cleared and refilled in place, keeping the items in the same order
      // as categories, so a list index is also an index into categories.
      listItems.clear();
      Iterator i = categories.iterator();
      while(i.hasNext())
      {
         listItems.add((Category2)i.next());
      }
      // setListData installs a new list model, and JList clears the selection when its model
      // changes.
      categoryList.setListData(listItems);
      repaint();
   }
   
   /**
    * The parent frame.
    */
   JFrame frame;
}
