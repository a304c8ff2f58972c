/*
 * Ends the application when its action fires: it disposes the startup's main frame first, then
 * exits the JVM with status zero.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitActionListener implements ActionListener
{
    private StartupRunnable startup;
    ExitActionListener(final StartupRunnable startup)
    {
        super();
        this.startup=startup;
    }
    public final void actionPerformed(final ActionEvent event)
    {
        this.startup.workspaceOpen.dispose();
        System.exit(0);
    }
}
