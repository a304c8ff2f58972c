/*
 * Listens to a text document and, on any insert, removal or attribute change, copies the owner's
 * owner commentArea text into its receipt with setComments, then calls refresh on that same
 * object.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener
  implements DocumentListener
{
  private LoadTask2 owner;
  
  DocumentChangeListener(LoadTask2 paramLoadTask2)
  {
    this.owner = paramLoadTask2;
  }
  
  @Override
  public final void insertUpdate(DocumentEvent paramDocumentEvent)
  {
    commentsChanged();
  }
  
  @Override
  public final void removeUpdate(DocumentEvent paramDocumentEvent)
  {
    commentsChanged();
  }
  
  @Override
  public final void changedUpdate(DocumentEvent paramDocumentEvent)
  {
    commentsChanged();
  }
  
  private void commentsChanged()
  {
    // All three event methods land here, so the whole text is read again on each change instead of
    // applying the event's delta.
    this.owner.owner.receipt.setComments(this.owner.owner.commentArea.getText());
    this.owner.owner.refresh();
  }
}
