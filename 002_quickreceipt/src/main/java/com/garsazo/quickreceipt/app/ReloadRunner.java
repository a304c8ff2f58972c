/*
 * Reloads the owner frame's content when run, so that a reload can be scheduled as a Runnable.
 */
package com.garsazo.quickreceipt.app;

final class ReloadRunner implements Runnable {

    private MainWindowRef owner;
    ReloadRunner(MainWindowRef kw) { owner = kw; }

    @Override
    public final void run() {
        owner.frame.reload();
    }

}
