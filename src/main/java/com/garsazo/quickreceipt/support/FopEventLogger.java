/*
 * Formats each event the FOP processor sends to this listener and prints error and fatal events to
 * standard error, each with its severity tag, while info and warning events are dropped.
 */
package com.garsazo.quickreceipt.support;

import org.apache.fop.events.Event;
import org.apache.fop.events.EventFormatter;
import org.apache.fop.events.EventListener;
import org.apache.fop.events.model.EventSeverity;

/**
 * This is a simple logger for the FOP processor
 */
public class FopEventLogger implements EventListener {

    public void processEvent(Event event) {
        String msg = EventFormatter.format(event);

        EventSeverity severity = event.getSeverity();
        if (severity == EventSeverity.INFO || severity == EventSeverity.WARN) {
            // informational events and warnings are ignored
        } else if (severity == EventSeverity.ERROR) {
            System.err.println("[ERROR] " + msg);
        } else if (severity == EventSeverity.FATAL) {
            System.err.println("[FATAL] " + msg);
        } else {
            // Any other severity fails this assertion only when assertions are enabled; otherwise
            // the event is dropped silently.
            assert false;
        }
    }

}
