/*
 * Shows the numbering dialog for the owner frame with the given message, and does nothing when the
 * message is empty.
 */
package com.garsazo.quickreceipt.app;

final class NumberingRunner implements Runnable {

    private MainWindowRef owner;
    private final String message;
    NumberingRunner(MainWindowRef kw, String msg) { owner = kw; message = msg; }

    @Override
    public final void run() {
        if(message.length() > 0) {
            NumberingDialog nd = new NumberingDialog(owner.frame, owner.frame.translator, message);
            nd.layoutAndShow();
        }
    }

}
