/*
 * Restarts a Swing timer on every insert, remove or attribute change in a listened document. The
 * listener therefore fires one second after the latest edit, then every second while the timer
 * runs, until stop is called.
 */
package com.garsazo.quickreceipt.support;

import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class DocumentChangeTimer implements DocumentListener {
    private final Timer timer;

    public DocumentChangeTimer(int initialDelay, ActionListener listener, boolean calcedDelay) {
	timer = new Timer(DELAY, listener);
	timer.setRepeats(true);
    }

    public final void start() {
	timer.start();
    }

    public final void stop() {
	timer.stop();
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
	timer.restart();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
	timer.restart();
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
	timer.restart();
    }

    private static final int DELAY = 1000;
}
