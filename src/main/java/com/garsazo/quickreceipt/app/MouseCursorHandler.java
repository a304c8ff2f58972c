/*
 * Mouse handler that turns the whole main frame's cursor into a hand while the pointer is over the
 * component it is attached to and restores the default cursor on exit. Each click builds the
 * layout of a new AdvancedSearchFrame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseCursorHandler extends MouseAdapter
{
  private MainFrame mainFrame;
  
  MouseCursorHandler(MainFrame mainFrame)
  {
    super();
    this.mainFrame = mainFrame;
  }

  @Override
  public final void mouseEntered(MouseEvent e)
  {
    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  @Override
  public final void mouseExited(MouseEvent e)
  {
    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  @Override
  public final void mouseClicked(MouseEvent e)
  {
    AdvancedSearchFrame searchPage = new AdvancedSearchFrame(
        mainFrame, mainFrame.messages);
    searchPage.buildLayout();
  }
}
