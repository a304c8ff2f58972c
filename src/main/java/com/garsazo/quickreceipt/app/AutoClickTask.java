package com.garsazo.quickreceipt.app;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Each tick clicks the next button on the event thread. Once page 15 is reached, the task cancels
 * its timer and re-enables play.
 */
final class AutoClickTask extends TimerTask {

    private GuideFrame frame;

    AutoClickTask(GuideFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this);
            return;
        }
        this.frame.nextButton.doClick();
        if (this.frame.page == 15) {
            this.frame.timer.cancel();
            this.frame.playButton.setEnabled(true);
            this.frame.stopButton.setEnabled(false);
        }
    }
}
