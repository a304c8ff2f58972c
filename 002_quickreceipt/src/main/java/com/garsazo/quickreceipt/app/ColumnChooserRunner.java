/*
 * Opens the column chooser dialog for the owner frame with its translator and builds the dialog's
 * interface when run.
 */
package com.garsazo.quickreceipt.app;

final class ColumnChooserRunner implements Runnable {

    private MainWindowRef owner;
    ColumnChooserRunner(MainWindowRef kw) { owner = kw; }

    @Override
    public final void run() {
        ColumnChooserDialog dlg = new ColumnChooserDialog(owner.frame, owner.frame.translator);
        dlg.buildUi();
    }

}
