package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save button handler for the rename dialog: it sets changed only when the trimmed text differs
 * from the stored name, ignoring case.
 */
final class SaveWorkspaceListener implements ActionListener {
    private WorkspaceNameDialog dialog;
    
    SaveWorkspaceListener(WorkspaceNameDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // For example, with stored name "Shop", the text " shop " trims to "shop" and counts as
        // unchanged, so the name is kept.
        if (dialog.nameField.getText().trim().equalsIgnoreCase(dialog.name))
        {
          dialog.changed = false;
          dialog.dispose();
          return;
        }
        dialog.name = dialog.nameField.getText().trim();
        dialog.changed = true;
        dialog.dispose();
    }
}
