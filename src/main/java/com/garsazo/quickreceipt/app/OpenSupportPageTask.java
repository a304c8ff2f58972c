package com.garsazo.quickreceipt.app;

/**
 * The task that opens the support page for the current language in the default internet browser.
 */
final class OpenSupportPageTask implements Runnable
{
    /**
     * Constructs the object.
     * 
     * @param cl the CommandListener object
     */
    OpenSupportPageTask(CommandListener cl)
    {
    }

    /**
     * Runs the background task. Opens the support page for the current language.
     */
    @Override
    public final void run()
    {
        // Matching ignores case. "zh" and "gb" each get their own page; any other code opens the
        // default page. MainFrame.language must not be null.
        if (MainFrame.language.equalsIgnoreCase("zh"))
        {
            AppHelpers.openInBrowser("https://www.receipt-vendor.example/quick-receipt/support/chi/");
        }
        else
        {
            if (MainFrame.language.equalsIgnoreCase("gb"))
            {
                AppHelpers.openInBrowser("https://www.receipt-vendor.example/quick-receipt/support/s_chi/");
            }
            else
            {
                AppHelpers.openInBrowser("https://www.receipt-vendor.example/quick-receipt/support/");
            }
        }
    }
}
