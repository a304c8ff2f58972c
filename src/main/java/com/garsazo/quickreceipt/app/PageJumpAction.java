/*
 * Jumps the guide frame straight to page 15 under a wait cursor by forcing the counter to 14 and
 * reusing the next-page step, with the same preview-failure dialog on error.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import com.garsazo.quickreceipt.support.AccountDao;

final class PageJumpAction implements ActionListener {

    private GuideFrame frame;

    PageJumpAction(GuideFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // Setting 14 first means showPage is asked for 15; if it returns false or throws, page
            // stays 14 instead of going back to its old value.
            this.frame.page = 14;
            boolean pageChanged;
            if (pageChanged = this.frame.showPage(this.frame.page + 1)) {
                this.frame.page++;
            }
        } catch (IOException e) {
            IOException ex;
            ex = e;
            ((Throwable) (ex)).printStackTrace();
            this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            AccountDao.showDialog(
                    this.frame,
                    this.frame.messages.getString("watermarkFrame.preview"),
                    this.frame.messages.getString("watermarkFrame.preview"),
                    new String[]{
                        this.frame.messages
                        .getString("watermarkFrame.previewFail")
                    }, null);
        }
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
