/*
 * Handles the guide's first-page button. It shows page index 0 under a wait cursor and reports an
 * unreadable page image in a dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import com.garsazo.quickreceipt.support.AccountDao;

final class GuideFirstPageListener
  implements ActionListener
{
  private GuideFrame app;
  
  GuideFirstPageListener(GuideFrame app)
  {
    this.app = app;
  }
  
  public final void actionPerformed(ActionEvent event)
  {
    this.app.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try
    {
      // page is set to 1 so that showPage(0) passes its "already on this page" check; showPage
      // leaves page unchanged, so the decrement after a true return brings it to 0.
      this.app.page = 1;
      if (this.app.showPage(this.app.page - 1)) {
        this.app.page--;
      }
    } catch (IOException e) {
      e.printStackTrace();
      this.app.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      String[] lines = { this.app.messages.getString("watermarkFrame.previewFail") };
      AccountDao.showDialog(this.app, this.app.messages.getString("watermarkFrame.preview"), this.app.messages.getString("watermarkFrame.preview"), lines, null);
    }
    this.app.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
}
