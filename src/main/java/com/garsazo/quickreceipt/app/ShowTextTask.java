/*
 * Opens a PatternNumberDialog showing the text given at construction; an empty text opens nothing.
 */
package com.garsazo.quickreceipt.app;

final class ShowTextTask implements Runnable
{

    private CommandListener frame;
    private final String text;

    ShowTextTask(CommandListener mainWindow, String s)
    {
        frame = mainWindow;
        text = s;
    }

    public final void run()
    {
        // The length test needs a non-null text.
        if(text.length() > 0)
        {
            PatternNumberDialog dialog = new PatternNumberDialog(frame.mainFrame, frame.mainFrame.messages, text);
            dialog.buildUi();
        }
    }
}
