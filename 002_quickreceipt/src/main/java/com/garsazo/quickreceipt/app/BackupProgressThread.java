/*
 * Carries the confirmed backup path from BackupAction into a BackupWorker while a modal,
 * undecorated progress dialog blocks the owner frame. run() starts on the new thread, hands itself
 * over to the event thread, and then builds the dialog there. The progress bar is kept in the
 * static MainFrame.progressBar field rather than in this class.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Builds the backup progress dialog on the event thread and starts the BackupWorker.
 */
final class BackupProgressThread extends Thread {

    BackupAction parent;
    private final JDialog dialog;
    private final String message;
    BackupProgressThread(BackupAction ka, JDialog jd, String l) { super(); parent = ka; dialog = jd; message = l; }

    @Override
    public final void run() {
        // On the event thread the worker's done() cannot dispose the dialog before setVisible shows it.
        if(!SwingUtilities.isEventDispatchThread()) {
            // invokeAndWait blocks this thread until the event thread has run run() again and
            // taken the branch below. An interrupt is set again on this thread, and an exception
            // thrown inside run() is rethrown with its cause.
            try { SwingUtilities.invokeAndWait(this); } catch(InterruptedException e) { Thread.currentThread().interrupt(); } catch(InvocationTargetException e) { throw new RuntimeException(e.getCause()); }
            return;
        }
        dialog.setUndecorated(true);
        MainFrame.progressBar = new JProgressBar();
        // The bar is forced to 300 by 80 pixels, replacing its own preferred size.
        Dimension pgbSz = MainFrame.progressBar.getPreferredSize(); pgbSz.width = 300; pgbSz.height = 80; MainFrame.progressBar.setPreferredSize(pgbSz);
        MainFrame.progressBar.setIndeterminate(true);
        MainFrame.progressBar.setStringPainted(true);
        MainFrame.progressBar.setString(parent.owner.frame.translator.translate("ccFrame.backupInProgress"));
        dialog.add(MainFrame.progressBar);
        dialog.setLocation(parent.owner.frame.getToolkit().getScreenSize().width/2 - parent.owner.frame.getWidth()/2, parent.owner.frame.getToolkit().getScreenSize().height/2 - parent.owner.frame.getHeight()/2);
        dialog.pack();
        // Runs after pack() so the final size is known, and sets the position again, centring the
        // dialog over the owner frame.
        dialog.setLocationRelativeTo(parent.owner.frame);
        // The worker is started before setVisible because a modal setVisible(true) does not return
        // until the dialog is closed.
        BackupWorker w = new BackupWorker(this, message, dialog);
        w.execute();
        dialog.setVisible(true);
    }

    }
