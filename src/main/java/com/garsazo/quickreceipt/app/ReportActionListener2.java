/*
 * On each action, copies the extension of the NumberSequence chosen in the report frame's format
 * combo into the report settings as the report type.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReportActionListener2
  implements ActionListener
{
  private ReportFrameBuilder2 owner;
  
  ReportActionListener2(ReportFrameBuilder2 owner)
  {
    this.owner = owner;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    owner.frame.settings.setReportType(((com.garsazo.quickreceipt.model.NumberSequence)owner.frame.formatCombo.getSelectedItem()).getExt());
  }
}
