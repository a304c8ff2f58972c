package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * On hitting enter in the text field, click the search button.
 */
final class ClickButtonListener implements ActionListener {

  private final JButton button;

  ClickButtonListener(CustomerListDialog owner, JButton button) {
    this.button = button;
  }

  public final void actionPerformed(ActionEvent e) {
    // doClick runs the search button's listeners, so pressing Enter in the field equals clicking
    // Search.
    button.doClick();
  }
}
