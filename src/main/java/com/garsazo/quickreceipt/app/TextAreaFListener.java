/*
 * Document listener that keeps the footer's third line text in step with a text area. Inserts,
 * removals and attribute changes all call one helper, which copies the whole area into footer3.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  Passes the trimmed text area contents to the footer.
 */
final class TextAreaFListener implements DocumentListener
{
    private DesignFrame owner;
    private final JTextArea textArea;

    TextAreaFListener(final DesignFrame owner,
            final JTextArea textArea)
    {
        this.owner = owner;
        this.textArea = textArea;
    }

    /**
     * Copies the whole text every time, not just the change, so footer3 always matches the area.
     * Leading and trailing whitespace is dropped, and whitespace-only text becomes empty.
     */
    private void applyAreaText()
    {
        this.owner.footer.setFooter3(this.textArea.getText().trim());
    }

    public final void insertUpdate(final DocumentEvent event)
    {
        this.applyAreaText();
    }

    public final void removeUpdate(final DocumentEvent event)
    {
        this.applyAreaText();
    }

    public final void changedUpdate(final DocumentEvent event)
    {
        this.applyAreaText();
    }
}
