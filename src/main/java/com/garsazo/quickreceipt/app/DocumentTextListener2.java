/*
 * Keeps a receipt label's rename text equal to a text field's trimmed contents, since every
 * insert, remove or attribute change on the field's document calls pushText. The DesignFrame
 * argument is not stored.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.quickreceipt.model.ReceiptLabel;

final class DocumentTextListener2
  implements DocumentListener
{
  private final ReceiptLabel label;
  private final JTextField field;

  DocumentTextListener2(DesignFrame frame, ReceiptLabel label, JTextField field)
  {
    this.label = label;
    this.field = field;
  }

  public final void insertUpdate(DocumentEvent event) {
    pushText();
  }

  public final void removeUpdate(DocumentEvent event)
  {
    pushText();
  }

  public final void changedUpdate(DocumentEvent event)
  {
    pushText();
  }

  private void pushText()
  {
    // The text is trimmed, so "  Total " is stored as "Total" and blank input becomes an empty
    // string.
    this.label.setRename(this.field.getText().trim());
  }
}
