package com.garsazo.quickreceipt.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.quickreceipt.report.Label;

/**
 * Keeps a label's text equal to its field's trimmed contents after every insert, removal or
 * attribute change.
 */
final class FieldTextSyncListener
  implements DocumentListener
{
  private final Label label;
  private final JTextField field;

  /**
   * The frame argument is accepted but not kept.
   */
  FieldTextSyncListener(ReceiptDesignFrame paramReceiptDesignFrame, Label paramLabel, JTextField paramJTextField)
  {
    this.label = paramLabel;
    this.field = paramJTextField;
  }

  public final void insertUpdate(DocumentEvent paramDocumentEvent) {
    pushText();
  }

  public final void removeUpdate(DocumentEvent paramDocumentEvent)
  {
    pushText();
  }

  public final void changedUpdate(DocumentEvent paramDocumentEvent)
  {
    pushText();
  }

  private void pushText()
  {
    this.label.setText(this.field.getText().trim());
  }
}
