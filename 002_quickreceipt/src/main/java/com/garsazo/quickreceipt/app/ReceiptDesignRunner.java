/*
 * Opens a ReceiptDesignFrame for the owner frame, passing the target string given at construction,
 * and initialises it when run.
 */
package com.garsazo.quickreceipt.app;

final class ReceiptDesignRunner implements Runnable {

    private MainWindowRef owner;
    private final String target;
    ReceiptDesignRunner(MainWindowRef kw, String tm) { owner = kw; target = tm; }

    @Override
    public final void run() {
        ReceiptDesignFrame dlg = new ReceiptDesignFrame(owner.frame, owner.frame.translator, target);
        dlg.initializeFrame();
    }

}
