/*
 * Saves the customer dialog's size when its window is being closed; saveSize acts only in search
 * mode.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {

  private CustomerListDialog owner;

  WindowCloseListener(CustomerListDialog owner) {
    this.owner = owner;
  }

  public final void windowClosing(WindowEvent e) {
    owner.saveSize();
  }
}
