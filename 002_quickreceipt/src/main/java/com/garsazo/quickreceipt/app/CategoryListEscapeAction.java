package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class CategoryListEscapeAction extends AbstractAction {
    private CategoryListDialog dialog;
    
    CategoryListEscapeAction(final CategoryListDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent e) {
        this.dialog.dispose();
    }
}
