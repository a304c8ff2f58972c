package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Action to take when Close button is pressed
*/
final class ExitListener implements ActionListener {
    private WorkspaceStartDialog dialog;
    ExitListener(WorkspaceStartDialog dialog) {
        this.dialog = dialog;
    }
    /** Invoked when an action occurs. */
    @Override
    public final void actionPerformed(ActionEvent e) {
        dialog.dispose();
        System.exit(0);
    }
}
