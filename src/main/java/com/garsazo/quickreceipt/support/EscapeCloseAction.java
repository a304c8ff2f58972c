/*
 * Escape handler for the date chooser: only disposes it, leaving dateChosen false, so showDialog
 * reports that no date was chosen.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCloseAction extends AbstractAction {

  private DateChooserDialog dialog;

  EscapeCloseAction(DateChooserDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
