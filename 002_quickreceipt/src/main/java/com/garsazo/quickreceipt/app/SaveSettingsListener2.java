/*
 * Handles the quick export save button by calling saveSettings, which validates the three
 * settings, stores them and closes the dialog on success.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saves the quick export settings.
 */
final class SaveSettingsListener2 implements ActionListener
{
    private QuickExportDialog dialog;

    /**
     * Constructor.
     */
    SaveSettingsListener2(QuickExportDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Saves the edited settings.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        this.dialog.saveSettings();
    }
}
