/*
 * Action that the report dialog binds to the Escape key; performing it disposes that report dialog
 * and its table.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseReportAction extends AbstractAction {
   private ReportDialog report;

   CloseReportAction(ReportDialog report) {
      this.report = report;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      report.dispose();
   }
}
