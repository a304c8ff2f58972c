package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Runs the frame's close routine when the window is closing.
 */
final class MainWindowCloseAdapter extends WindowAdapter
{
    private DesignFrame owner;

    MainWindowCloseAdapter(final DesignFrame owner)
    {
        super();
        this.owner = owner;
    }

    public final void windowClosing(final WindowEvent event)
    {
        // Only calls close(). Unlike CloseDialogListener3, it neither clears saved nor disposes.
        this.owner.close();
    }
}
