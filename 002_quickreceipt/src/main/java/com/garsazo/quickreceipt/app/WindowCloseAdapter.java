/*
 * Passes every close request on the main window to the frame's closeMainWindow method.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter
{
    private MainFrame frame;
    WindowCloseAdapter(final MainFrame frame)
    {
        super();
        this.frame=frame;
    }
    public final void windowClosing(final WindowEvent event)
    {
        this.frame.closeMainWindow();
    }
}
