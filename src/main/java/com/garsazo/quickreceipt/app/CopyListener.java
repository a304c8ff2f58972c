/*
 * Copies the text currently selected in the log viewer's text area to the system clipboard.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyListener implements ActionListener {

  private LogViewerDialog dialog;

  CopyListener(LogViewerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    dialog.textArea.copy();
  }
}
