/*
 * A double click on the customer table clicks the Load to Doc button; createTablePane adds this
 * listener only in search mode, where that button exists.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DoubleClickListener2 extends MouseAdapter {

  /**
   * Back reference to owning table object.
   */
  private CustomerListDialog owner;

  DoubleClickListener2(CustomerListDialog owner) {
    this.owner = owner;
  }

  public final void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      owner.loadButton.doClick();
    }
  }
}
