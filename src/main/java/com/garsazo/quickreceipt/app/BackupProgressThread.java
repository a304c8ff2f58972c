/*
 * Shows an undecorated modal progress dialog with an indeterminate bar while a BackupWorker backs
 * up the data folder in the background. start() runs run() on a new thread, which hands itself to
 * the event dispatch thread and waits. There the bar is built and stored in the shared static
 * MainFrame.progressBar, the worker is launched, and the modal dialog stays up until the worker's
 * done() disposes it.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

final class BackupProgressThread extends Thread
{
    /**
     * BackupWorker reads this to reach the main frame for cursors, messages and dialogs.
     */
    BackupTask task;

    private final JDialog dialog;
    private final String path;

    BackupProgressThread(BackupTask backupTask, JDialog dialog, String path)
    {
        task = backupTask;
        this.dialog = dialog;
        this.path = path;
    }

    public final void run()
    {
        // Swing components must be built on the event dispatch thread, so the first call re-enters
        // run() there and this thread blocks until the dialog closes.
        if (!SwingUtilities.isEventDispatchThread())
        {
            try
            {
                SwingUtilities.invokeAndWait(this);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            catch (InvocationTargetException e)
            {
                throw new RuntimeException(e.getCause());
            }
            return;
        }
        dialog.setUndecorated(true);
        MainFrame.progressBar = new JProgressBar();
        Dimension d = MainFrame.progressBar.getPreferredSize();
        d.width = 300;
        d.height = 80;
        MainFrame.progressBar.setPreferredSize(d);
        MainFrame.progressBar.setIndeterminate(true);
        MainFrame.progressBar.setStringPainted(true);
        MainFrame.progressBar.setString(task.frame.mainFrame.messages.getString("ccFrame.backupInProgress"));
        dialog.add(MainFrame.progressBar);

        dialog.setLocation(task.frame.mainFrame.getToolkit().getScreenSize().width / 2 - task.frame.mainFrame.getWidth() / 2, task.frame.mainFrame.getToolkit().getScreenSize().height / 2 - task.frame.mainFrame.getHeight() / 2);
        dialog.pack();
        dialog.setLocationRelativeTo(task.frame.mainFrame);

        // The worker is started before setVisible because showing a modal dialog blocks here until
        // done() disposes it.
        BackupWorker backupWorker = new BackupWorker(this, path, dialog);
        backupWorker.execute();

        dialog.setVisible(true);
    }
}
