package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.report.Category;

/**
 * An ActionListener that triggers a filter on the main receipt table using
 * the search text and selected search category entered by the user.
 * Delegates to {@link MainFrame#applyFilter(String, long)}.
 */
final class FilterActionListener implements ActionListener
{
   private final JTextField searchField;
   private MainFrame frame;
   private final JComboBox categoryBox;
   
   /**
    * Constructs a new FilterActionListener.
    *
    * @param frame          the parent MainFrame to apply the filter to
    * @param searchField    the text field containing the search keyword
    * @param categoryBox    the category selector specifying which column 
    *                       to filter on
    */
   FilterActionListener (MainFrame frame, JTextField searchField, JComboBox categoryBox)
   {
      this.frame = frame;
      this.searchField = searchField;
      this.categoryBox = categoryBox;
   }
   
   /**
    * Retrieves the trimmed search text and selected 
    * category value, then delegates to 
    * {@link MainFrame#applyFilter(String, long)}.
    *
    * @param evt the action event
    */
   @Override
   public final void actionPerformed (ActionEvent evt)
   {
      // This is the same call as in SearchActionListener. A non-Category item throws
      // ClassCastException and no selection throws NullPointerException. Surrounding spaces are
      // dropped before filtering.
      frame.applyFilter (searchField.getText ().trim (), ((Category)categoryBox.getSelectedItem ()).getValue ());
   }
}
