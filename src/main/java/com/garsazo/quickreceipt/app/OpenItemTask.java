/*
 * Opens a DesignFrame for the item name given at construction and initializes it, passing the name
 * through unchanged.
 */
package com.garsazo.quickreceipt.app;

final class OpenItemTask implements Runnable {

    private CommandListener frame;
    private final String itemName;

    OpenItemTask(CommandListener mainWindow, String s) {
        frame = mainWindow;
        itemName = s;
    }

    public final void run() {
        DesignFrame designFrame = new DesignFrame(frame.mainFrame, frame.mainFrame.messages, itemName);
        designFrame.initialize();
    }
}
