/*
 * Gives the two-copy print popup item its hover styling. Entering switches to a dark foreground on
 * light grey, and leaving restores the white-on-slate colors set by the toolbar.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.ToolBarButton;

final class PrintMenuHoverListener extends MouseAdapter {

  private final ToolBarButton mBtn;

  PrintMenuHoverListener(DocumentToolBar3 toolBar, ToolBarButton button) {
    this.mBtn = button;
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
    this.mBtn.setForeground(AppHelpers.blackTitleBg);
    this.mBtn.setContentAreaFilled(true);
    this.mBtn.setBackground(ReceiptUtils.hexToColor("e0e0e0"));
    this.mBtn.repaint();
  }

  @Override
  public final void mouseExited(MouseEvent e) {
    // The fill set on entering stays on, so only the colors change back.
    this.mBtn.setForeground(AppHelpers.whiteTitle);
    this.mBtn.setBackground(AppHelpers.slateColor);
    this.mBtn.repaint();
  }
}
