package com.garsazo.quickreceipt.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/**
 * Keeps MainLauncher.splitPaneDivider2 equal to the divider location of the split pane between the
 * sidebar and its archived accounts; saved with the UI state on quit.
 */
final class ArchiveDividerListener implements PropertyChangeListener {
    private MainFrame frame;
    private final JSplitPane splitPane;

    ArchiveDividerListener(MainFrame frame, JSplitPane splitPane) {
        this.frame = frame;
        this.splitPane = splitPane;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        MainLauncher.splitPaneDivider2 = this.splitPane.getDividerLocation();
    }
}
