/*
 * A Swing action that clicks the button it was given, which runs that button's own action
 * listeners.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

final class ClickAction extends AbstractAction {
  private JButton button;

  public ClickAction(JButton button) {
    this.button = button;
  }

  public final void actionPerformed(ActionEvent e) {
    this.button.doClick();
  }
}
