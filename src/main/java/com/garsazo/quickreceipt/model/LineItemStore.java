/*
 * Declares row-indexed operations on a store of line items: fetching one, removing one or several,
 * inserting a list, and selecting a row.
 */
package com.garsazo.quickreceipt.model;

import java.util.ArrayList;

public interface LineItemStore {

  public LineItem getItem(int rowIndex);
  
  public void removeItem(int rowIndex);
  
  public void removeItems(int[] rowIndices);
  
  @SuppressWarnings("unchecked")
  public void insertItems(ArrayList items, int rowIndex);
  
  public void selectItem(int rowIndex);
}
