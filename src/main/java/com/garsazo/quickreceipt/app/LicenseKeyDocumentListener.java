/*
 * Re-checks the disk id field on every change to the license id document. The field is enabled
 * only while the id ends in a dash followed by the upper-cased tail of the encoded address.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.quickreceipt.support.ProductKey;

/**
 * Enables the disk id field only while the license id ends with the expected key suffix.
 */
final class LicenseKeyDocumentListener implements DocumentListener {
	private LicenseDialog dialog;
	private final String keySuffix;
	
	LicenseKeyDocumentListener(LicenseDialog d, String suffix) {
		dialog = d;
		keySuffix = suffix;
	}
	
    public final void insertUpdate(DocumentEvent de) {
        updateKeyState();
    }

    public final void removeUpdate(DocumentEvent de) {
        updateKeyState();
    }

    public final void changedUpdate(DocumentEvent de) {
        updateKeyState();
    }
    
    private void updateKeyState() {
        // Keeps the last ProductKey.slotOrder[2] characters of keySuffix; for example, with a
        // value of 4 and a keySuffix ending in abcd, the id must end in -ABCD.
        String suffix = new StringBuilder("-").append(keySuffix
        	.substring(keySuffix.length() - ProductKey.slotOrder[2]).toUpperCase()).toString();
    	if (dialog.licenseIdField.getText().endsWith(suffix)) {
    		dialog.diskIdField.setEnabled(true);
    		dialog.diskIdField.setBackground(Color.WHITE);
    	} else {
    		// Clears any disk id already typed as soon as the suffix stops matching.
    		dialog.diskIdField.setText("");
        	dialog.diskIdField.setEnabled(false);
        	dialog.diskIdField.setBackground(Color.GRAY);
    	}
    }
}
