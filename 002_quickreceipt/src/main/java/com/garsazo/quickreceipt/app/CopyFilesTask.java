/*
 * Records the main frame's current file selection as the set to paste later, then shows a short
 * notification. With nothing selected, it only shows a prompt and leaves any earlier copy
 * untouched.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.NotificationThread;

final class CopyFilesTask implements Runnable {

    private ActionCommandListener listener;

    CopyFilesTask(final ActionCommandListener listener) {
	this.listener = listener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
	if (listener.frame.selectedFiles != null && listener.frame.selectedFiles.length > 0) {
	    // Stores a reference to the selection array that PasteFilesTask reads.
	    listener.frame.copiedFiles = listener.frame.selectedFiles;
	    String text = listener.frame.translator.text("ccFrame.fileIsCopied");
	    // One file gives the fileIsCopied text; two or more give filesAreCopied.
	    if (listener.frame.copiedFiles.length > 1) {
		    text = listener.frame.translator.text("ccFrame.filesAreCopied");
	    }
	    final Thread thread = new NotificationThread(listener.frame, text);
	    thread.start();
	} else {
		final Thread notification = new NotificationThread(listener.frame,  listener.frame.translator.text("ccFrame.clickHighlighted"));
	    notification.start();
	}
    }

}
