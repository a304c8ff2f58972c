/*
 * Applies a colour scheme named in a menu command to the open document, shows the active tab
 * again, then rebuilds and installs the menu bar with the new scheme. The frame is then validated
 * and repainted so the replaced menu bar is laid out and drawn.
 */
package com.garsazo.quickreceipt.app;

final class ChangeColorTask2
  implements Runnable
{
  private ReportActionListener handler;
  private final String command;

  ChangeColorTask2(ReportActionListener paramReportActionListener, String paramString)
  {
    this.handler = paramReportActionListener;
    this.command = paramString;
  }

  public final void run()
  {
    // The scheme name is everything after the first hyphen, so "CHANGE_COLOR-blue" gives "blue". A
    // command with no hyphen gives indexOf -1, and the whole command is used.
    String str = this.command.substring(this.command.indexOf("-") + 1);
    DocumentFrame localDocumentFrame = (DocumentFrame)this.handler.frame;
    localDocumentFrame.document.setColorScheme(str);
    ((DocumentFrame)this.handler.frame).showActiveTab();
    localDocumentFrame = (DocumentFrame)this.handler.frame;
    // The menu is built from the scheme read back from the document, not from str, so it matches
    // whatever setColorScheme stored.
    localDocumentFrame.setJMenuBar(new MenuBuilder(localDocumentFrame.document.getColorScheme()).buildMenu(localDocumentFrame.messages, localDocumentFrame.formPanel));
    localDocumentFrame.validate();
    localDocumentFrame.repaint();
  }
}
