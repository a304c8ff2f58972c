package com.garsazo.quickreceipt.app;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listen for tab changes in the main window. Selecting the
 * fourth tab refreshes the column widths.
 */
final class TabChangeListener2 implements ChangeListener
{
    private DesignFrame owner;
    private final JTabbedPane tabs;
    
    TabChangeListener2(
            final DesignFrame owner,
            final JTabbedPane tabs)
    {
        this.owner = owner;
        this.tabs = tabs;
    }

    public final void stateChanged(final ChangeEvent event)
    {
        final int selectedIndex = this.tabs.getSelectedIndex();
        // Index 3 is the zero-based fourth tab. Adding or reordering tabs before it would refresh
        // the widths on a different tab.
        if (selectedIndex == 3) {
            this.owner.updateColumnWidths();
        }
    }
}
