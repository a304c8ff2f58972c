/*
 * Shows the categories in a list, with add, edit and remove buttons above it. items holds the
 * Category objects loaded from the database, and listItems is the Vector copied from items for the
 * JList. CategorySelectionListener keeps selected and selectedIndex, and the button listeners read
 * them. buildToolbar and buildListPane assemble the two parts; reload reads items again from the
 * database and refreshes the list.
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

import com.garsazo.quickreceipt.model.Category;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FastScrollPane;
import com.garsazo.quickreceipt.support.ImageLoader;

final class CategoryPanel
   extends JPanel
{
   final JList list;
   JFrame frame;
   /**
    * Filled by CategorySelectionListener on each selection change. It is null until the first
    * change.
    */
   Category[] selected;
   /**
    * Starts at -1 and holds the lowest selected index afterwards.
    */
   int selectedIndex;
   ArrayList items;
   private Vector listItems;
   /**
    * Created in the constructor rather than in buildToolbar, so CategoryClickListener can click
    * it.
    */
   JButton editButton;
   CategoryListDialog host;

   final JPanel buildToolbar()
   {
      final JPanel panel;
      (panel = new JPanel()).setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

      String s;
      s = "textMesg.category";

      panel.add(AppHelpers.createMessagePanel(s, (String[])null));

      final JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.TRAILING));

      final JButton button;
      (button = new JButton(ImageLoader.loadIcon("images/more24.png"))).setToolTipText(host.bundle.getString("tip.addCategory"));
      button.setSize(20, 20);
      button.setMargin(new Insets(0, 0, 0, 0));
      button.addActionListener(new AddCategoryListener(this));

      panel2.add(button);

      editButton.setToolTipText(host.bundle.getString("tip.editCategory"));
      editButton.setSize(20, 20);
      editButton.setMargin(new Insets(0, 0, 0, 0));
      editButton.addActionListener(new EditCategoryListener(this));

      panel2.add(editButton);

      final JButton button2;
      (button2 = new JButton(ImageLoader.loadIcon("images/less24.png"))).setToolTipText(host.bundle.getString("tip.removeCategory"));
      button2.setSize(20, 20);
      button2.setMargin(new Insets(0, 0, 0, 0));
      button2.addActionListener(new RemoveCategoryListener(this));

      panel2.add(button2);

      panel.add(panel2);
      return panel;
   }

   final FastScrollPane buildListPane()
   {
      listItems = new Vector();

      final Iterator<Category> iterator;
      // Copies every Category from items into the Vector the JList shows; items must not be null
      // here.
      for (iterator = items.iterator(); iterator.hasNext(); listItems.add(iterator.next())) {}

      list.setListData(listItems);
      list.setFixedCellWidth(300);
      list.setBackground(AppHelpers.lightIcon);
      // The selection and mouse listeners are attached here, so the panel's selection state
      // depends on this method having run.
      list.addListSelectionListener(new CategorySelectionListener(this));
      list.addMouseListener(new CategoryClickListener(this));

      final FastScrollPane fastScrollPane;
      (fastScrollPane = new FastScrollPane(list)).setPreferredSize(new Dimension(350, 400));

      return fastScrollPane;
   }

   /**
    * If loading fails, items keeps its previous list and the view is rebuilt from that list.
    */
   final void reload()
   {
      Connection connection = null;

      try
      {
         connection = AppHelpers.openDatabase();
         this.items = Category.loadAll(connection);
         connection.close();
      }

      catch (DatabaseException ex)
      {
         ex.printStackTrace();
      }

      catch (SQLException ex2)
      {
         ex2.printStackTrace();
      }

      finally
      {
         if (connection != null)
         {
            try
            {
               connection.close();
            }

            catch (SQLException ex3)
            {
               ex3.printStackTrace();
            }
         }
      }

      // The Vector is cleared and refilled, then handed to the list again so the JList picks up
      // the new contents.
      listItems.clear();

      final Iterator<Category> iterator;
      for (iterator = items.iterator(); iterator.hasNext(); listItems.add(iterator.next())) {}

      list.setListData(listItems);
      repaint();
   }

   CategoryPanel(final CategoryListDialog host, final JFrame frame, final ArrayList items)
   {
      super();
      this.list = new JList();
      this.host = host;
      this.selectedIndex = -1;
      this.listItems = new Vector();
      this.frame = frame;
      this.items = items;
      this.editButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
   }
}
