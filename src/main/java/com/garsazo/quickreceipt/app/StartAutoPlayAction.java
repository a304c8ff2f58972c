/*
 * Starts auto-play: disables play, enables stop, and schedules AutoClickTask on a new timer that
 * is stored back into the frame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;

final class StartAutoPlayAction implements ActionListener {

    private GuideFrame frame;

    StartAutoPlayAction(GuideFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        this.frame.playButton.setEnabled(false);
        this.frame.stopButton.setEnabled(true);
        // A cancelled java.util.Timer cannot take new tasks, so the old one is cancelled and a
        // fresh Timer created for every start.
        this.frame.timer.cancel();
        this.frame.timer = new Timer();
        // First tick after delay minus one seconds, then every delay seconds; delay 5 gives 4000
        // ms, then 5000 ms.
        this.frame.timer.scheduleAtFixedRate(new AutoClickTask(this.frame),
                (this.frame.delay - 1) * 1000, this.frame.delay * 1000);
    }
}
