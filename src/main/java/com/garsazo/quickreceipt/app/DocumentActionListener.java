/*
 * Saves the wrapped AccountDialog when an action fires, then marks it saved, so the flag is set
 * only if save returns normally.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DocumentActionListener implements ActionListener {

  private AccountDialog target;

  DocumentActionListener(AccountDialog dialog) {
    this.target = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    target.save();
    target.saved = true;
  }
}
