package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * On click, applies the "-gray" theme to whichever view is current in the dialog.
 */
final class ThemeGrayListener implements ActionListener {

    private EditRecordDialog dialog;
    
    ThemeGrayListener(EditRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        dialog.currentView.applyTheme("-gray");
    }
}
