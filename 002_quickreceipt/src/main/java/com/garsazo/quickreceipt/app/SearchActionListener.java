package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.report.Category;

/**
 * An ActionListener that applies a filter to the receipt table based on the
 * text entered in the search field and the selected search category.
 * Calls {@link MainFrame#applyFilter(String, long)}.
 */
final class SearchActionListener implements ActionListener
{
   private final JTextField searchText;
   private MainFrame owner;
   private final JComboBox categoryBox;

   /**
    * Constructs a new SearchActionListener.
    *
    * @param owner          the parent MainFrame to apply the filter to
    * @param searchText     the text field containing the search keyword
    * @param categoryBox    the category selector specifying which column 
    *                       to filter on
    */
   SearchActionListener (MainFrame owner, JTextField searchText, JComboBox categoryBox)
   {
      this.owner = owner;
      this.searchText = searchText;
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
      // The combo box must hold Category items with one selected; a null selection throws here.
      // Trimming makes whitespace-only input the same as empty text, but the chosen category is
      // still passed.
      owner.applyFilter (searchText.getText ().trim (), ((Category)categoryBox.getSelectedItem ()).getValue ());
   }
}
