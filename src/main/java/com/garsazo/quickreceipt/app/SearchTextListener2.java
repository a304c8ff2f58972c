package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the second search text of the customer report equal to the trimmed field text after every
 * edit.
 */
final class SearchTextListener2 implements DocumentListener {
   private ReportFrameBuilder2 owner;

   SearchTextListener2(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void insertUpdate(DocumentEvent e) {
      this.owner.frame.settings.setTxtBox2(this.owner.frame.searchText2Field.getText().trim());
   }

   public final void removeUpdate(DocumentEvent e) {
      this.owner.frame.settings.setTxtBox2(this.owner.frame.searchText2Field.getText().trim());
   }

   public final void changedUpdate(DocumentEvent e) {
      this.owner.frame.settings.setTxtBox2(this.owner.frame.searchText2Field.getText().trim());
   }
}
