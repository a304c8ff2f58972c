package com.garsazo.quickreceipt.app;

/**
 * The task that opens the video tutorials page for the current language in the default internet browser.
 */
final class OpenVideoTutorialsTask implements Runnable
{
    /**
     * Constructs the object.
     * 
     * @param cl the CommandListener object
     */
    OpenVideoTutorialsTask(CommandListener cl)
    {
    }

    /**
     * Runs the background task. Opens the video tutorials page for the current language.
     */
    @Override
    public final void run()
    {
        // Matching ignores case. "zh" and "gb" each get their own page; any other code opens the
        // English page. MainFrame.language must not be null.
        if (MainFrame.language.equalsIgnoreCase("zh"))
        {
            AppHelpers.openInBrowser("https://www.receipt-vendor.example/chi/quick-receipt-video-tutorials.php");
        }
        else
        {
            if (MainFrame.language.equalsIgnoreCase("gb"))
            {
                AppHelpers.openInBrowser("https://www.receipt-vendor.example/s_chi/quick-receipt-video-tutorials.php");
            }
            else
            {
                AppHelpers.openInBrowser("https://www.receipt-vendor.example/eng/quick-receipt-video-tutorials.php");
            }
        }
    }
}
