/*
 * When run, calls Analytics.openWebsite with three fixed string arguments.
 */
package com.garsazo.quickreceipt.app;

final class InhouseMenuTask
  implements Runnable
{
  InhouseMenuTask(ReportActionListener paramReportActionListener)
  {
  }

  public final void run()
  {
    Analytics.openWebsite("software", "menubar", "inhouse");
  }
}
