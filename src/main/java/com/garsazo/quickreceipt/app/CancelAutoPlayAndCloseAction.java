/*
 * Cancels the guide frame's auto-play timer and then disposes the frame, so the timer stops
 * scheduling clicks on a window that is gone.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelAutoPlayAndCloseAction implements ActionListener {

    private GuideFrame frame;

    CancelAutoPlayAndCloseAction(GuideFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.frame.timer.cancel();
        this.frame.dispose();
    }
}
