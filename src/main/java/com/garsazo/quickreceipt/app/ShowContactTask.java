package com.garsazo.quickreceipt.app;

/**
 * The task that displays the Contact dialog.
 */
final class ShowContactTask implements Runnable
{
    private CommandListener owner;
    
    /**
     * Constructs the task.
     * 
     * @param cl the command listener
     */
    ShowContactTask(CommandListener cl)
    {
        owner = cl;
    }
    
    /**
     * Executes the background task. Displays the Contact dialog.
     */
    @Override
    public final void run()
    {
        ContactDialog contactDialog = new ContactDialog(owner.mainFrame, owner.mainFrame.messages);
        // The task makes the dialog visible itself rather than calling a show method.
        contactDialog.setVisible(true);
    }
}
