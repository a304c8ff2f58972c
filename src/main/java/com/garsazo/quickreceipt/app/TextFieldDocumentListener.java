package com.garsazo.quickreceipt.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.quickreceipt.model.NumberSequence;

/**
 * Copies the field's whole text into a NumberSequence on every change.
 */
final class TextFieldDocumentListener implements DocumentListener {

    private final NumberSequence value;
    private final JTextField field;

    /**
     * A listener that keeps a NumberSequence in sync with a text field.
     *
     * @param value a NumberSequence that receives the text of the field
     * @param field the text field whose changes are tracked
     */
    TextFieldDocumentListener(PreferencesDialog owner, NumberSequence value, JTextField field) {
        this.value = value;
        this.field = field;
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        pushFieldText();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        pushFieldText();
    }

    /**
     * Attribute changes also push the text, so the value never lags behind the field.
     */
    @Override
    public final void changedUpdate(DocumentEvent e) {
        pushFieldText();
    }

    /**
     * Push the updated field text to the NumberSequence.
     */
    private void pushFieldText() {
        // The full current text is sent each time, including an empty string after the field is
        // cleared.
        value.setRename(field.getText());
    }

}
