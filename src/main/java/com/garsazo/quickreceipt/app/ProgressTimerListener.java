/*
 * On each timer tick, copies the import progress into the bar. When the import is done, it stops
 * the timer, restores the cursor, closes the dialog and hands every selected file to the main
 * frame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressTimerListener implements ActionListener {

    private ProgressDialog owner;

    ProgressTimerListener(ProgressDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {

        // processed holds the index of the last imported file, so with 10 files the bar reaches 9
        // of 10 before the done flag ends the dialog.
        owner.progressBar.setValue(owner.task.getProcessed());

        if (owner.task.isDone()) {

            owner.timer.stop();
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            owner.dispose();
            ((MainFrame) owner.frame).addDocuments(owner.files);
        }

    }

}
