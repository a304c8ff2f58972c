/*
 * Turns the language combo box choice into an upper-case language code and stores it on the
 * preferences dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class LanguageSelectionListener implements ItemListener {

    private PreferencesDialog dialog;
    private final JComboBox languageBox;

    LanguageSelectionListener(PreferencesDialog owner, JComboBox languageBox) {
        this.dialog = owner;
        this.languageBox = languageBox;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {

        dialog.selectedLang = (String) languageBox.getSelectedItem();

        // The code comes from the position in the list, not the displayed text. Index 0 gives EN,
        // 1 gives SK, 2 gives ZH and 3 gives GB. Any other index, including -1 when nothing is
        // selected, falls back to EN.
        switch (languageBox.getSelectedIndex()) {
            case 0:
                dialog.selectedLang =   "en".toUpperCase();
                break;
            case 1:
                dialog.selectedLang =   "sk".toUpperCase();
                break;
            case 2:
                dialog.selectedLang =   "zh".toUpperCase();
                break;
            case 3:
                dialog.selectedLang =   "gb".toUpperCase();
                break;
            default:
                dialog.selectedLang =   "en".toUpperCase();
        }

    }

}
