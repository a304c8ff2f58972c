/*
 * Keeps the report settings' column list in step with one check box, adding the box's option name
 * as a column when it is ticked and removing it when it is cleared.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class CheckBoxOptionListener implements ItemListener {
   private ReportOptionsPanel owner;
   private final JCheckBox checkBox;
   private final String option;

   CheckBoxOptionListener(ReportOptionsPanel owner, JCheckBox checkBox, String option) {
      this.owner = owner;
      this.checkBox = checkBox;
      this.option = option;
   }

   @Override
   public final void itemStateChanged(ItemEvent e) {
      // The box's current state is read rather than the event's, so the column list follows
      // whatever the box shows when the event fires.
      if (checkBox.isSelected()) {
         String column = option;      
         owner.settings.addColumn(column);
      } else {
         String column = option;
         owner.settings.removeColumn(column);
      }

   }
}
