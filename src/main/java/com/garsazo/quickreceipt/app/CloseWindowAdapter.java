package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseWindowAdapter extends WindowAdapter {
    private ProgressExportDialog dialog;

    /**
     * Create this adapter.
     */
    CloseWindowAdapter(ProgressExportDialog d) {
        super();
        this.dialog = d;
    }
    
    /**
     * When window closes through this adapter, cancel the export...
     * @param e WindowEvent, we ignore this
     */
    @Override
    public final void windowClosing(WindowEvent e) {
        // Treats closing the window as a cancel, so a running export and its timer are stopped.
        dialog.cancel();
    }
}
