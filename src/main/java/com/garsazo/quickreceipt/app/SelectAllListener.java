/*
 * Gives the log text area focus, then selects all of its text, so the highlight shows and the copy
 * button can pick up the selection.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectAllListener implements ActionListener {

  private LogViewerDialog dialog;

  SelectAllListener(LogViewerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    dialog.textArea.grabFocus();
    dialog.textArea.selectAll();
  }
}
