/*
 * Pushes the search field's trimmed text into the report's search text after each insert, removal
 * or attribute change in the field's document, so all three kinds of edit update the report the
 * same way.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SearchTextListener
  implements DocumentListener
{
  private ReceiptPanel owner;
  
  SearchTextListener(ReceiptPanel owner)
  {
    this.owner = owner;
  }
  
  public final void insertUpdate(DocumentEvent ev)
  {
    refresh();
  }
  
  public final void removeUpdate(DocumentEvent ev)
  {
    refresh();
  }
  
  public final void changedUpdate(DocumentEvent ev)
  {
    refresh();
  }
  
  private void refresh()
  {
    owner.window.report.setSearchText(owner.window.searchField.getText().trim());
  }
}
