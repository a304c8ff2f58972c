/*
 * Swing action that closes the folder-management dialog it was built with by disposing that
 * dialog, for use wherever an Action is accepted.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DisposeAction extends AbstractAction {

    private FolderManagerDialog dialog;
    
    DisposeAction(final FolderManagerDialog dialog) {
	this.dialog = dialog;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
	this.dialog.dispose();
    }

}
