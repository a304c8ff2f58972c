package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Keeps the first search text of the customer report equal to the trimmed field text after every
 * edit.
 */
final class SearchTextListener1 implements DocumentListener {
   private ReportFrameBuilder2 owner;

   SearchTextListener1(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void insertUpdate(DocumentEvent e) {
      this.owner.frame.settings.setTxtBox1(this.owner.frame.searchText1Field.getText().trim());
   }

   public final void removeUpdate(DocumentEvent e) {
      this.owner.frame.settings.setTxtBox1(this.owner.frame.searchText1Field.getText().trim());
   }

   public final void changedUpdate(DocumentEvent e) {
      this.owner.frame.settings.setTxtBox1(this.owner.frame.searchText1Field.getText().trim());
   }
}
