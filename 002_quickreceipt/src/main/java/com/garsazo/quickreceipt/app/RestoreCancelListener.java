/*
 * Cancel button handler for the restore dialog: it clears confirmed before disposing, so a caller
 * that checks isConfirmed after the modal dialog returns sees no restore request.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * <code>ActionListener</code> that cancels the restore dialog
 *
 */
final class RestoreCancelListener implements ActionListener {
	
	private RestoreDialog dialog;
	
    RestoreCancelListener(RestoreDialog restoreDialog) {      
        super();
        this.dialog = restoreDialog;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.dialog.confirmed = false;
        this.dialog.dispose();
    }
}
