/*
 * Close button handler for the customer list: saves the window size, which happens only when
 * search is enabled, then disposes the dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close button action listener.
 *
 */
final class CloseListener2 implements ActionListener {

  private CustomerListDialog owner;

  CloseListener2(CustomerListDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    this.owner.saveSize();
    this.owner.dispose();
  }
}
