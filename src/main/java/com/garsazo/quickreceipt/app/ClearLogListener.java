/*
 * Asks the user to confirm through an OptionDialog, then empties the log shown by a
 * LogViewerDialog by deleting the file, creating it again empty and blanking the text area. An I/O
 * failure is printed and reported in an error dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;

final class ClearLogListener implements ActionListener {

  private LogViewerDialog dialog;

  ClearLogListener(LogViewerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    OptionDialog choice = new OptionDialog(dialog.parentFrame, dialog.bundle,
        dialog.bundle.getString("ccFrame.clearLog"),
        dialog.bundle.getString("ccFrame.confirmation"));

    if (choice.show() == JOptionPane.OK_OPTION) {
      try {
        // The text area is blanked only if neither the delete nor the create step throws, so a
        // failure leaves the old text on screen.
        dialog.logFile.delete();
        dialog.logFile.createNewFile();
        dialog.textArea.setText("");
      } catch (IOException e1) {
        e1.printStackTrace();
        JOptionPane.showMessageDialog(dialog.parentFrame, e1.toString(),
            dialog.bundle.getString("ccFrame.clearLog"), JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
