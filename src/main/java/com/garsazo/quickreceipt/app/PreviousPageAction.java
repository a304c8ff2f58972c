/*
 * Steps the guide frame back one page under a wait cursor, decrementing the counter only when
 * showPage accepts the previous page.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import com.garsazo.quickreceipt.support.AccountDao;

final class PreviousPageAction implements ActionListener {

    private GuideFrame frame;

    PreviousPageAction(GuideFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            boolean pageChanged;
            // This method does no range check of its own; whether page minus one is accepted
            // depends entirely on showPage's return value.
            if (pageChanged = frame.showPage(this.frame.page - 1)) {
                this.frame.page--;
            }
        } catch (IOException e) {
            IOException ex;
            ex = e;
            ((Throwable) (ex)).printStackTrace();
            this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // The cursor is reset before the modal dialog, and again after the catch, so it is
            // back to normal on both paths.
            AccountDao.showDialog(this.frame,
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
