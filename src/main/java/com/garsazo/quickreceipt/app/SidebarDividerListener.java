package com.garsazo.quickreceipt.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/**
 * Keeps MainLauncher.splitPaneDivider1 equal to the divider location of the split pane between the
 * account and view lists of the sidebar; saved with the UI state on quit.
 */
final class SidebarDividerListener implements PropertyChangeListener {
    private MainFrame frame;
    private final JSplitPane splitPane;

    SidebarDividerListener(MainFrame frame, JSplitPane splitPane) {
        this.frame = frame;
        this.splitPane = splitPane;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        MainLauncher.splitPaneDivider1 = this.splitPane.getDividerLocation();
    }
}
