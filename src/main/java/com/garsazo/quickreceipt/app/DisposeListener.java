/*
 * Disposes the given update dialog whenever an action event reaches it; it is registered on the
 * dialog's OK button.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisposeListener implements ActionListener {
    private UpdateDialog2 dialog;

    DisposeListener(UpdateDialog2 dialog) {
      this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
      dialog.dispose();
    }
  }
