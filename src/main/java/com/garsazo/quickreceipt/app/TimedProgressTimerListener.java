/*
 * On each timer tick, copies the timed import progress into the bar. When the import is done, it
 * stops the timer, restores the cursor, closes the dialog and passes every selected file to the
 * main frame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimedProgressTimerListener implements ActionListener {

    private TimedProgressDialog dialog;

    TimedProgressTimerListener(TimedProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        // processed holds the index of the last imported file, so with 10 files the bar reaches 9
        // of 10 before the done flag closes the dialog.
        dialog.progressBar.setValue(dialog.task.getProcessed());

        if (dialog.task.isDone()) {

            dialog.timer.stop();
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            dialog.dispose();

            ((MainFrame) dialog.frame).addDocuments(dialog.files);

        }

    }

}
