/*
 * Reads text from the system clipboard, splits it on line endings and spreads the lines over the
 * three billing address fields, joining any extra lines into the third. Clipboard contents without
 * a string flavor are ignored, and read errors are only printed.
 */
package com.garsazo.quickreceipt.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Pastes multi-line clipboard text into the three billing address fields.
 */
final class PasteBillingAddressAction extends AbstractAction
{
  private CustomerDialog dialog;

  PasteBillingAddressAction(CustomerDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent evt)
  {
    String data = "";
    Transferable clipContents = null;
    Clipboard clipboard = this.dialog.getToolkit().getSystemClipboard();
    clipContents = clipboard.getContents(this);
    boolean flag = (clipContents != null) &&
      (clipContents.isDataFlavorSupported(DataFlavor.stringFlavor));
    if (flag)
    {
      try
      {
        data = (String)clipContents.getTransferData(
          DataFlavor.stringFlavor);
        if (clipContents.getTransferData(
          DataFlavor.stringFlavor) != null)
        {
          // CRLF, CR and LF endings are all accepted; split drops trailing empty lines, so
          // "A\nB\n" gives two lines and the third field keeps its old text.
          String[] line = data.split("\\r\\n|\\r|\\n");
          // Lines beyond the third are appended to the third one
          if (line.length > 3)
          {
            for (int i = 3; i < line.length; ++i)
            {
              // Example: "A\nB\nC\nD" fills the fields with "A", "B" and "C D".
              line[2] = (line[2] + " " + line[i]);
            }
          }
          for (int i = 0; i < line.length; ++i)
          {
            if (i >= 3)
              return;
            switch (i)
            {
            case 0:
              this.dialog.billingAddressField.setText(line[0]);
              break;
            case 1:
              this.dialog.billingAddressLine2Field.setText(line[1]);
              break;
            default:
              this.dialog.billingAddressLine3Field.setText(line[2]);
            }
          }
        }
      } catch (Exception e) { e.printStackTrace();
      }
    }
  }
}
