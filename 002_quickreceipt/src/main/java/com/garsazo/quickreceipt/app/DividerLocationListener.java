/*
 * Copies the main frame's current split-pane divider position into the shared static
 * MainLauncher.splitDivider on every property change it receives.
 */
package com.garsazo.quickreceipt.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerLocationListener implements PropertyChangeListener
{
    private MainFrame frame;
    DividerLocationListener(final MainFrame frame)
    {
        this.frame=frame;
    }
    public final void propertyChange(final PropertyChangeEvent e)
    {
        MainLauncher.splitDivider=this.frame.splitPane.getDividerLocation();
    }
}
