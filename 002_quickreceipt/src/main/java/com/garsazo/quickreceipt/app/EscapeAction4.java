/*
 * Escape key action bound in the dialog's root pane: saves the window size, then disposes the
 * customer dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction4 extends AbstractAction {

  private CustomerListDialog owner;

  EscapeAction4(CustomerListDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    owner.saveSize();
    owner.dispose();
  }
}
