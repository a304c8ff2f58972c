/*
 * Turns a double-click on the QR code list into a click on the panel's edit button, so it follows
 * the same edit path. Nothing happens unless the first selected entry has non-empty text.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class QrCodeDoubleClickListener 
  extends MouseAdapter
{
  private QrCodePanel panel;
  
  QrCodeDoubleClickListener(QrCodePanel panel)
  {
    this.panel = panel;
  }
  
  public final void mouseClicked(MouseEvent me) {
    if ((me.getClickCount() == 2) && 
      (this.panel.selectedRecords != null) && 
      (this.panel.selectedRecords.length > 0) && 
      (this.panel.selectedRecords[0].toString().length() > 0)) {
      this.panel.editButton.doClick();
    }
  }
}
