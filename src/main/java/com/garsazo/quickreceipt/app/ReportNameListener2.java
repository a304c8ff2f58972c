/*
 * Keeps the report settings' name in step with frame.nameField: each insert, removal or attribute
 * change stores the field's whole text through settings.setName, trimmed of leading and trailing
 * whitespace.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ReportNameListener2 implements DocumentListener {
   private ReportFrameBuilder2 owner;

   ReportNameListener2(ReportFrameBuilder2 builder) {
      this.owner = builder;
   }

   public final void insertUpdate(DocumentEvent e) {
      this.owner.frame.settings.setName(this.owner.frame.nameField.getText().trim());
   }

   public final void removeUpdate(DocumentEvent e) {
      this.owner.frame.settings.setName(this.owner.frame.nameField.getText().trim());
   }

   public final void changedUpdate(DocumentEvent e) {
      this.owner.frame.settings.setName(this.owner.frame.nameField.getText().trim());
   }
}
