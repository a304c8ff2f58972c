/*
 * Queued task that passes the type name taken from a NEWDOC_ command to the frame's openDocument
 * when the event queue runs it.
 */
package com.garsazo.quickreceipt.app;

final class OpenDocumentTask implements Runnable {

    private ActionCommandListener listener;

    private final String documentName;

    OpenDocumentTask(final ActionCommandListener listener,
	    final String documentName) {
	this.listener = listener;
	this.documentName = documentName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
	listener.frame.openDocument(this.documentName);
    }

}
