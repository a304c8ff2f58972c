/*
 * Copies the list's current selection into the panel on each selection change, so the button and
 * double-click listeners read it without touching the list.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.quickreceipt.model.Choice;

 final class QrCodeSelectionListener2
  implements ListSelectionListener
{
  private QrCodePanel panel;
  
  QrCodeSelectionListener2(QrCodePanel panel)
  {
    this.panel = panel;
  }
  
  public final void valueChanged(ListSelectionEvent event)
  {
    this.panel.selectedRecords = 
      new Choice[this.panel.list.getSelectedValuesList().toArray().length];
    for (int i = 0; 
        i < this.panel.list.getSelectedValuesList().toArray().length; i++)
      this.panel.selectedRecords[i] = 
        ((Choice)panel.list.getSelectedValuesList().toArray()[i]);
    // getSelectedIndex gives the lowest selected row, or -1 when nothing is selected.
    this.panel.selectedIndex = this.panel.list.getSelectedIndex();
  }
}
