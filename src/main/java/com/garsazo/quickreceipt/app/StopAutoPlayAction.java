/*
 * Stops auto-play: disables stop, re-enables play and cancels the shared timer, which
 * StartAutoPlayAction replaces with a new one on the next start.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopAutoPlayAction implements ActionListener {

    private GuideFrame frame;

    StopAutoPlayAction(GuideFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.frame.stopButton.setEnabled(false);
        this.frame.playButton.setEnabled(true);
        this.frame.timer.cancel();
    }
}
