/*
 * Mirrors a text area into the owner's header as its company name: every insert, removal or
 * attribute change re-reads the whole area, trims it and sets it, so the header stays in step with
 * each edit.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class HeaderTextSyncListener
  implements DocumentListener
{
  private DesignFrame owner;
  private final JTextArea textArea;
  
  HeaderTextSyncListener(DesignFrame owner, JTextArea textArea)
  {
    this.owner = owner;
    this.textArea = textArea;
  }
  
  private void refresh()
  {
    owner.header.setCompanyName(textArea.getText().trim());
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
}
