package com.garsazo.quickreceipt.app;

/**
 * The task that opens the order page, marked as requested from the menu bar.
 */
final class ShowMenuBarTask implements Runnable
{
    /**
     * Constructs the task.
     * 
     * @param cl the command listener
     */
    ShowMenuBarTask(CommandListener cl)
    {
    }

    /**
     * Executes the background task. Opens the order page.
     */
    @Override
    public final void run()
    {
        // The "menu-bar" tag marks the menu bar as the source of this order page request.
        LicenseManager.openOrderPage("menu-bar");
    }
}
