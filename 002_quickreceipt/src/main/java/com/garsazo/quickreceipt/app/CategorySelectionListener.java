package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.report.Category2;

/**
 * Updates the {@link CategoryPanel#selectedIndex} index to track which category
 * has been selected.
 * 
 */
final class CategorySelectionListener implements ListSelectionListener
{

  /**
   * The category panel.
   */
  private CategoryPanel panel;

  /**
   * Creates a new category selection listener.
   */
  CategorySelectionListener( final CategoryPanel p )
  {
    super();
    panel = p;
  }

  /**
   * Updates the category panel's selected index.
   */
  public final void valueChanged( final ListSelectionEvent evt )
  {
    // Rebuilt on every selection change, in ascending row order. An empty selection gives a
    // zero-length array, which the action listeners reject.
    panel.selectedCategories =
            new Category2[panel.categoryList.getSelectedValuesList()
                    .toArray().length];
    for( int i = 0; i < panel.categoryList.getSelectedValuesList().toArray().length; i++ )
    {
      panel.selectedCategories[i] =
              (Category2)panel.categoryList.getSelectedValuesList()
                      .toArray()[i];
    }
    // getSelectedIndex() returns the lowest selected row, matching selectedCategories[0], or -1
    // when nothing is selected.
    panel.selectedIndex = panel.categoryList.getSelectedIndex();
  }
}
