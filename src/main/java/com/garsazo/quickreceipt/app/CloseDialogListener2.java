package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener that closes the Folder Management dialog.
 */
final class CloseDialogListener2 implements ActionListener
{
    /**
     * Its owner field must hold the MainFrame; actionPerformed casts it and throws
     * ClassCastException otherwise.
     */
    private FolderManagementDialog owner;
    
    /**
     * Sets up the listener. Specifies the Folder Management dialog reference.
     * 
     * @param fmd the Folder Management dialog
     */
    CloseDialogListener2(FolderManagementDialog fmd)
    {
        this.owner = fmd;
    }
    
    /**
     * Clears the current folder, reloads the workspace and closes the dialog.
     */
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        ((MainFrame)owner.owner).currentFolder = null;
        ((MainFrame)owner.owner).loadWorkspace();
        // Disposed last, after the folder reset and workspace reload.
        owner.dispose();
    }
}
