/*
 * Sends the selected customers to the dialog's owner window, then disposes the dialog and saves
 * its size.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.report.DocumentSequence;

final class LoadToDocListener implements ActionListener {

  private CustomerListDialog owner;

  LoadToDocListener(CustomerListDialog owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    if ((owner.selectedItems != null) && (owner.selectedItems.length > 0)) {
      // A standard document code means the owner is a DocumentFrame, which takes only the first
      // selection; otherwise the owner is cast to ReportFrame and gets every selected customer.
      if (DocumentSequence.isStandardCode(owner.targetType.toLowerCase())) {
        DocumentFrame docFrame = (DocumentFrame) owner.owner;
        docFrame.applyRecord(owner.selectedItems[0]);
        owner.dispose();
      } else {
        ReportFrame reportFrame = (ReportFrame) owner.owner;
        reportFrame.onReportItemsUpdated(owner.selectedItems);
        owner.dispose();
      }

      owner.saveSize();
    }
  }
}
