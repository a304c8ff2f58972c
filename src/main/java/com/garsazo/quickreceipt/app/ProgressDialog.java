/*
 * Shows a modal, undecorated progress bar while a background worker imports files using a
 * password. showProgressDialog starts a 500 ms Swing timer, builds the shared ProgressState and
 * starts ImportWorker. The timer listener copies the processed count into the bar and closes the
 * dialog once the state reports done.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import com.garsazo.quickreceipt.support.BackgroundTask;

public final class ProgressDialog extends JDialog {

    JFrame frame;
    JProgressBar progressBar;
    Timer timer;
    ProgressState task;
    File[] files;
    private String password;

    public ProgressDialog(JFrame parentFrame, File[] files, String pwd) {
        super(parentFrame, true);
        this.files = files;
        this.password = pwd;
        this.frame = parentFrame;
    }

    /**
     * Shows the progress dialog while the files are imported, so that the
     * user can see how much is left to complete.
     */
    public final void showProgressDialog() {

        // The timer ticks every 500 ms. Its listener reads progressBar, task and files, all of
        // which this method assigns.
        timer = new Timer(500, new ProgressTimerListener(this));

        progressBar = new JProgressBar(0, 1000);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        progressBar.setForeground(Color.green);
        progressBar.setBackground(Color.black);
        progressBar.setStringPainted(true);
        getContentPane().add(progressBar, BorderLayout.CENTER);
        // Closing the window is disabled, so the dialog goes away only when the import finishes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setUndecorated(true);
        pack();
        setResizable(false);
        setLocation((frame.getToolkit().getScreenSize().width/2) - (frame.getWidth()/2), (frame.getToolkit().getScreenSize().height/2) -
                      (frame.getHeight()/2));
        setLocationRelativeTo(frame);

        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        timer.start();
        task = new ProgressState(this.frame, files, password);
        // This replaces the initial maximum of 1000 with the file count, so each imported file
        // moves the bar by one step.
        progressBar.setMaximum(task.getTotal());

        BackgroundTask paymentWorker = new ImportWorker(task);
        paymentWorker.start();

        // With five or fewer files the dialog is never shown, but the import and the timer's final
        // addDocuments call still run. With more files, setVisible blocks here because the dialog
        // is modal, until the timer disposes it.
        if (files.length > 5) {
            setVisible(true);
        }

    }

}
