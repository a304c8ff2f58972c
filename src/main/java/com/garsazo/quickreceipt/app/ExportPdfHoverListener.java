/*
 * Gives the PDF export popup item its hover styling. Entering switches to a dark foreground on
 * light grey, and leaving restores the white-on-slate colors set when the toolbar built it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.ToolBarButton;

final class ExportPdfHoverListener extends MouseAdapter {

  private final ToolBarButton mBtn;

  ExportPdfHoverListener(DocumentToolBar3 t, ToolBarButton b) {
    this.mBtn = b;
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
    // The content area fill stays on, as the toolbar set it, so only the colors change.
    this.mBtn.setForeground(AppHelpers.whiteTitle);
    this.mBtn.setBackground(AppHelpers.slateColor);
    this.mBtn.repaint();
  }
}
