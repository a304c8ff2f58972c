/*
 * Keeps MainLauncher.splitPaneDivider equal to the main split pane's divider location. It reads
 * the location from the pane on each property change rather than from the event.
 */
package com.garsazo.quickreceipt.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerMoveTracker implements PropertyChangeListener {
    private MainFrame frame;

    DividerMoveTracker(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        MainLauncher.splitPaneDivider = this.frame.mainSplitPane.getDividerLocation();
    }
}
