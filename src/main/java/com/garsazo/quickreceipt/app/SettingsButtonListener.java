package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the startup settings dialog over the panel's frame.
 */
final class SettingsButtonListener implements ActionListener{
    private WorkspaceListPanel panel;
 
    SettingsButtonListener(WorkspaceListPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        StartupDialog dlg = new StartupDialog(panel.frame, panel.owner.translator);
        dlg.buildAndShow();
    }
}
