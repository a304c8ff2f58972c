package com.garsazo.quickreceipt.app;

import java.util.TimerTask;

/**
 * Each tick clicks the next button. Once page 15 is reached, the task cancels its timer and
 * re-enables play.
 */
final class AutoClickTask extends TimerTask {

    private GuideFrame frame;

    AutoClickTask(GuideFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        this.frame.nextButton.doClick();
        if (this.frame.page == 15) {
            this.frame.timer.cancel();
            this.frame.playButton.setEnabled(true);
            this.frame.stopButton.setEnabled(false);
        }
    }
}
